package com.tf.write.model.view5;

import com.tf.write.EditorFlags;
import com.tf.write.model.ElementUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.ViewFactory;

/**
 * The view of a table cell: its paragraphs, WIDTH wide if set, at least its row's HEIGHT high,
 * placed by VALIGN; framed by grid lines while {@link EditorFlags#showLines}, shaded in a
 * repeated header row.
 */
public class CellView extends BoxView {

    private static final Color HEADER = new Color(0xE8E8E8);

    public CellView(Element cell) {
        super(cell, Y_AXIS);
        setInsets((short) 2, (short) 4, (short) 2, (short) 4);
    }

    public float getMinimumSpan(int axis) {
        return getSpan(axis, super.getMinimumSpan(axis));
    }

    public float getPreferredSpan(int axis) {
        return getSpan(axis, super.getPreferredSpan(axis));
    }

    public float getMaximumSpan(int axis) {
        return axis == X_AXIS ? getSpan(axis, super.getMaximumSpan(axis)) : Integer.MAX_VALUE;
    }

    /** WIDTH across if set; down at least the row's HEIGHT. */
    private float getSpan(int axis, float span) {
        int width = ElementUtil.toPixels(ElementUtil.getInt(getAttributes(), ElementUtil.WIDTH));
        return axis == X_AXIS ? (width > 0 ? width : span)
            : Math.max(span, ElementUtil.toPixels(ElementUtil.getInt(getAttributes(), ElementUtil.HEIGHT)));
    }

    /** The paragraphs at their preferred heights, moved down by VALIGN. */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        int used = 0;
        for (int i = 0; i < spans.length; i++) {
            spans[i] = (int) getView(i).getPreferredSpan(axis);
            used += spans[i];
        }
        int pos = Math.max(0, (targetSpan - used) * ElementUtil.getInt(getAttributes(), ElementUtil.VALIGN) / 2);
        for (int i = 0; i < spans.length; i++) {
            offsets[i] = pos;
            pos += spans[i];
        }
    }

    /** Repaints all: a change of the row's header flag shades all its cells. */
    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        super.changedUpdate(e, a, f);
        if (getContainer() != null) {
            getContainer().repaint();
        }
    }

    public void paint(Graphics g, Shape a) {
        Rectangle r = a.getBounds();
        if (ElementUtil.isRepeatHeader(getAttributes())) {
            g.setColor(HEADER);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        super.paint(g, a);
        if (EditorFlags.showLines) {
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        }
    }
}
