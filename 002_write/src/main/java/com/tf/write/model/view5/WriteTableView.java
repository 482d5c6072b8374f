package com.tf.write.model.view5;

import com.tf.write.model.ElementUtil;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Element;
import javax.swing.text.TableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The view of a table: the JDK's table layout (which reads COLSPAN), its rows made with
 * createTableRow, placed at the left margin. In print layout its rows lie where {@link PageView}
 * puts them, and a repeated header row shows again above the first row of each further page.
 */
public class WriteTableView extends TableView {

    private final ViewFactory rows = new ViewFactory() {
        public View create(Element row) {
            return createTableRow(row);
        }
    };

    /** Where print layout puts the rows, from the first page's text top; null if it did not. */
    private int[] tops;

    public WriteTableView(Element table) {
        super(table);
    }

    protected void loadChildren(ViewFactory f) {
        super.loadChildren(rows);
    }

    protected boolean updateChildren(DocumentEvent.ElementChange ec, DocumentEvent e, ViewFactory f) {
        return super.updateChildren(ec, e, rows);
    }

    /** Sets where print layout puts the rows; they are laid out again if that changed. */
    void setRowTops(int[] tops) {
        if (!Arrays.equals(tops, this.tops)) {
            this.tops = tops;
            layoutChanged(Y_AXIS);
        }
    }

    /** In print layout, the rows at their preferred heights where it puts them. */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        boolean paged = getParent() instanceof PageView && ((PageView) getParent()).isPageMode();
        for (int r = 0; paged && tops != null && tops.length == offsets.length && r < offsets.length; r++) {
            spans[r] = (int) getView(r).getPreferredSpan(axis);
            offsets[r] = tops[r] - tops[0];
        }
    }

    /** A row after a gap starts a page: a repeated header row is painted again above it. */
    public void paint(Graphics g, Shape a) {
        super.paint(g, a);
        for (int r = 1; r < getViewCount(); r++) {
            if (isHeaderRepeatedAbove(r)) {
                Rectangle head = getChildAllocation(0, a).getBounds();
                head.y += getOffset(Y_AXIS, r) - getSpan(Y_AXIS, 0);
                paintChild(g, head, 0);
            }
        }
    }

    /** A point in a repeated header row painted above a row lies in the header row. */
    protected View getViewAtPoint(int x, int y, Rectangle alloc) {
        for (int r = 1; r < getViewCount(); r++) {
            int top = alloc.y + getOffset(Y_AXIS, r);
            if (isHeaderRepeatedAbove(r) && top - getSpan(Y_AXIS, 0) <= y && y < top) {
                childAllocation(0, alloc);
                alloc.y = top - getSpan(Y_AXIS, 0);
                return getView(0);
            }
        }
        return super.getViewAtPoint(x, y, alloc);
    }

    /** Whether row r, after a gap, starts a page, and the header row is repeated above it. */
    private boolean isHeaderRepeatedAbove(int r) {
        return getOffset(Y_AXIS, r) > getOffset(Y_AXIS, r - 1) + getSpan(Y_AXIS, r - 1)
                && ElementUtil.isRepeatHeader(getView(0).getElement().getAttributes());
    }

    /** No larger than its columns and rows need: cells fill their row, the table no more. */
    public float getMaximumSpan(int axis) {
        return getPreferredSpan(axis);
    }

    public float getAlignment(int axis) {
        return axis == X_AXIS ? 0 : super.getAlignment(axis);
    }
}
