package com.tf.write.model.view5;

import com.tf.write.model.ElementUtil;
import com.tf.write.model.SectionInfo;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JViewport;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.ViewFactory;

/**
 * The view of a document's root section. In print layout (view mode 11, or 0 in preview) the
 * text lies on pages of the Normal style's SectionInfo, one below the other, inside their
 * margins: a paragraph or table that does not fit on a page's rest, and the text after a page
 * break, go on on the next page; the header and footer stories show in every page's top and
 * bottom margin. In the other modes the text fills the window width. The zoom (document property
 * {@link ElementUtil#ZOOM}) scales painting, sizes and positions.
 */
public class PageView extends BoxView {

    private static final int GAP = 20;
    private static final int INSET = 4;

    /** The size as laid out, before zooming. */
    private float width;
    private float height;

    /**
     * How far below page 1's the header and footer were last clicked: they are edited there, or
     * on the last page if the document no longer has that page.
     */
    private int marginShift;

    /** While the header or footer is painted on a page, that page's number, else 0. */
    private int paintedPage;

    /** The number of pages at the last layout in print layout. */
    private int pages = 1;

    public PageView(Element section) {
        super(section, Y_AXIS);
    }

    public float getZoom() {
        Object zoom = getDocument().getProperty(ElementUtil.ZOOM);
        return zoom instanceof Float && ((Float) zoom).floatValue() > 0 ? ((Float) zoom).floatValue() : 1f;
    }

    boolean isPageMode() {
        Object mode = getDocument().getProperty(ElementUtil.VIEW_MODE);
        return mode instanceof Integer && (((Integer) mode).intValue() == 11 || ((Integer) mode).intValue() == 0);
    }

    private SectionInfo getSection() {
        return ElementUtil.getSectionInfo(((StyledDocument) getDocument()).getStyle(StyleContext.DEFAULT_STYLE));
    }

    /**
     * The page margins in pixels; in print layout the top one at least the header's height, the
     * bottom one at least the footer's.
     */
    private Insets getPageMargins() {
        Insets m = getSection().getMargins();
        Insets p = new Insets(ElementUtil.toPixels(m.top), ElementUtil.toPixels(m.left),
            ElementUtil.toPixels(m.bottom), ElementUtil.toPixels(m.right));
        for (int i = 0; isPageMode() && i < getViewCount(); i++) {
            if (getTag(i) == XML.Tag.HEADER) {
                p.top = Math.max(p.top, (int) getView(i).getPreferredSpan(Y_AXIS));
            } else if (getTag(i) == XML.Tag.FOOTER) {
                p.bottom = Math.max(p.bottom, (int) getView(i).getPreferredSpan(Y_AXIS));
            }
        }
        return p;
    }

    private int getPageWidth() {
        return ElementUtil.toPixels(getSection().getPageWidth());
    }

    private int getPageHeight() {
        return ElementUtil.toPixels(getSection().getPageHeight());
    }

    /** The height of the text on one page, in pixels. */
    private int getTextHeight() {
        Insets m = getPageMargins();
        return Math.max(1, getPageHeight() - m.top - m.bottom);
    }

    /** The width of the gray border around the paper. */
    public int getMargin() {
        return GAP;
    }

    /**
     * The zoom, in whole percents, that makes a page of width w with borders m fit the window
     * width; the zoom in use while the window is not laid out yet.
     */
    public float getScale(int w, int m) {
        Insets pane = getContainer() == null ? new Insets(0, 0, 0, 0) : getContainer().getInsets();
        if (getViewport().width == 0) {
            return getZoom();
        }
        return Math.max(0.1f, (int) (100 * (getViewport().width - pane.left - pane.right) / (float) (w + 2 * m)) / 100f);
    }

    /** The zoom that makes a whole page fit the window. */
    public float getFitPageScale() {
        Rectangle port = getViewport();
        return Math.max(0.1f, Math.min((port.width - 2 * GAP) / (float) getPageWidth(),
            (port.height - 2 * GAP) / (float) getPageHeight()));
    }

    private Rectangle getViewport() {
        Container c = getContainer();
        if (c == null) {
            return new Rectangle();
        }
        return (c.getParent() instanceof JViewport ? c.getParent() : c).getBounds();
    }

    public int getPageCount() {
        if (isPageMode()) {
            int[] spans = new int[getViewCount()];
            for (int i = 0; i < spans.length; i++) {
                spans[i] = (int) getView(i).getPreferredSpan(Y_AXIS);
            }
            return paginate(new int[spans.length], spans);
        }
        float text = super.getPreferredSpan(Y_AXIS) - getTopInset() - getBottomInset();
        return Math.max(1, (int) Math.ceil(text / getTextHeight()));
    }

    /** The distance from a page's top to the next page's top, in pixels. */
    private int getPageStride() {
        return getPageHeight() + GAP;
    }

    /** The tag of child i's element, or null. */
    private XML.Tag getTag(int i) {
        Element e = getView(i).getElement();
        return e instanceof com.tf.write.model.Element ? ((com.tf.write.model.Element) e).getTag() : null;
    }

    /** Whether child i is the header or footer story, which print layout puts on every page. */
    private boolean isMarginStory(int i) {
        return getTag(i) == XML.Tag.HEADER || getTag(i) == XML.Tag.FOOTER;
    }

    /**
     * Sets the offsets of children with the spans in print layout, from the first page's text
     * top: the header and footer in the middle of the first page's top and bottom margin, the
     * others one after the other, a child that would cross a page's text bottom (unless it
     * starts that page) and the child after a page break at the next page's text top. A table
     * goes on so row by row, below its first row again if that is a repeated header row.
     *
     * @return the number of pages
     */
    private int paginate(int[] offsets, int[] spans) {
        Insets m = getPageMargins();
        int stride = getPageStride();
        int text = getTextHeight();
        int y = 0;
        for (int i = 0; i < spans.length; i++) {
            if (isMarginStory(i)) {
                offsets[i] = getTag(i) == XML.Tag.HEADER ? -m.top + Math.max(0, (m.top - spans[i]) / 2)
                    : text + Math.max(0, (m.bottom - spans[i]) / 2);
                continue;
            }
            View v = getView(i);
            if (v instanceof WriteTableView && v.getViewCount() > 0) {
                int[] tops = new int[v.getViewCount()];
                int head = ElementUtil.isRepeatHeader(v.getView(0).getElement().getAttributes())
                    ? (int) v.getView(0).getPreferredSpan(Y_AXIS) : 0;
                for (int r = 0; r < tops.length; r++) {
                    int span = (int) v.getView(r).getPreferredSpan(Y_AXIS);
                    tops[r] = y = place(y, span, r == 0 ? 0 : head, text);
                    y += span;
                }
                ((WriteTableView) v).setRowTops(tops);
                offsets[i] = tops[0];
                spans[i] = y - tops[0];
                continue;
            }
            offsets[i] = y = place(y, spans[i], 0, text);
            y += spans[i];
            if (ElementUtil.isPageBreak(getView(i).getElement().getAttributes())) {
                y = (Math.max(0, y - 1) / stride + 1) * stride;
            }
        }
        return 1 + Math.max(0, y - 1) / stride;
    }

    /**
     * Where a block of the span that would start at y starts: at the next page's text top, below
     * head, if it would cross the text bottom of y's page unless it starts that page below head.
     */
    private int place(int y, int span, int head, int text) {
        int top = y / getPageStride() * getPageStride();
        return y > top + head && y + span > top + text ? top + getPageStride() + head : y;
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        if (isPageMode()) {
            for (int i = 0; i < spans.length; i++) {
                spans[i] = (int) getView(i).getPreferredSpan(axis);
            }
            int count = paginate(offsets, spans);
            marginShift = Math.min(marginShift, (count - 1) * getPageStride());
            if (String.valueOf(count).length() != String.valueOf(pages).length()) {
                // The header and footer are laid out again, their page numbers as wide as the page count.
                for (int i = 0; i < getViewCount(); i++) {
                    if (isMarginStory(i)) {
                        relayout(getView(i));
                    }
                }
            }
            pages = count;
        }
    }

    /** Makes the view and those inside it lay out again, a paragraph's lines flowed anew. */
    private static void relayout(View v) {
        if (v instanceof BoxView) {
            ((BoxView) v).layoutChanged(X_AXIS);
            ((BoxView) v).layoutChanged(Y_AXIS);
        }
        for (int i = 0; i < v.getViewCount(); i++) {
            relayout(v.getView(i));
        }
    }

    /** In print layout every point lies on a page, where a child is found. */
    protected boolean isBefore(int x, int y, Rectangle innerAlloc) {
        return !isPageMode() && super.isBefore(x, y, innerAlloc);
    }

    protected boolean isAfter(int x, int y, Rectangle innerAlloc) {
        return !isPageMode() && super.isAfter(x, y, innerAlloc);
    }

    /**
     * In print layout, the header or footer if the point is in it on any page (alloc then
     * moved to that page), else the last other child that starts above the point.
     */
    protected View getViewAtPoint(int x, int y, Rectangle alloc) {
        if (!isPageMode()) {
            return super.getViewAtPoint(x, y, alloc);
        }
        int stride = getPageStride();
        int shift = Math.max(0, y - alloc.y + getTopInset() - GAP) / stride * stride;
        int found = -1;
        for (int i = 0; i < getViewCount(); i++) {
            Rectangle r = new Rectangle(alloc);
            childAllocation(i, r);
            if (isMarginStory(i) ? r.y + shift <= y && y < r.y + shift + r.height
                    : found < 0 || r.y <= y) {
                found = i;
                if (isMarginStory(i)) {
                    alloc.y += shift;
                    marginShift = shift;
                    break;
                }
            }
        }
        childAllocation(found, alloc);
        return getView(found);
    }

    /** In print layout the header and footer lie on the page where they were last clicked. */
    public Shape getChildAllocation(int index, Shape a) {
        Shape s = super.getChildAllocation(index, a);
        if (s != null && isMarginStory(index) && isPageMode()) {
            Rectangle r = s.getBounds();
            r.y += marginShift;
            return r;
        }
        return s;
    }

    /** The 1-based page of the offset. */
    public int getPageOf(int offset) {
        float zoom = getZoom();
        if (!isAllocationValid()) {
            setSize(width * zoom, height * zoom);
        }
        try {
            Rectangle r = super.modelToView(offset, new Rectangle(0, 0, (int) width, (int) height),
                Position.Bias.Forward).getBounds();
            int page = isPageMode() ? Math.max(0, r.y - GAP) / getPageStride() : Math.max(0, r.y - getTopInset()) / getTextHeight();
            return Math.min(getPageCount(), 1 + page);
        } catch (BadLocationException e) {
            return 1;
        }
    }

    /** The zoomed y from which the 1-based page shows as the first page shows from 0. */
    public int getPageTop(int page) {
        return Math.round(getZoom() * (page - 1) * (isPageMode() ? getPageStride() : getTextHeight()));
    }

    public void setSize(float w, float h) {
        float zoom = getZoom();
        width = w / zoom;
        height = h / zoom;
        if (isPageMode()) {
            Insets m = getPageMargins();
            int left = GAP + m.left;
            int right = Math.max(0, (int) width - left - (getPageWidth() - m.left - m.right));
            setInsets((short) (GAP + m.top), (short) left, (short) (GAP + m.bottom), (short) right);
        } else {
            setInsets((short) INSET, (short) INSET, (short) INSET, (short) INSET);
        }
        super.setSize(width, height);
    }

    public float getPreferredSpan(int axis) {
        float zoom = getZoom();
        if (axis == X_AXIS) {
            return zoom * (isPageMode() ? getPageWidth() + 2 * GAP : super.getPreferredSpan(X_AXIS));
        }
        if (isPageMode()) {
            return zoom * (GAP + getPageCount() * getPageStride());
        }
        return zoom * (super.getPreferredSpan(Y_AXIS) - getTopInset() - getBottomInset() + 2 * INSET);
    }

    public float getMinimumSpan(int axis) {
        if (axis == Y_AXIS || isPageMode()) {
            return getPreferredSpan(axis);
        }
        return getZoom() * super.getMinimumSpan(axis);
    }

    public float getMaximumSpan(int axis) {
        return axis == X_AXIS && isPageMode() ? getPreferredSpan(axis) : Integer.MAX_VALUE;
    }

    /** The allocation before zooming, with the same origin; lays out first if needed. */
    private Rectangle unzoom(Shape a) {
        Rectangle r = a.getBounds();
        if (!isAllocationValid()) {
            setSize(r.width, r.height);
        }
        return new Rectangle(r.x, r.y, (int) width, (int) height);
    }

    private Graphics2D zoomed(Graphics g, Rectangle r) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(r.x, r.y);
        g2.scale(getZoom(), getZoom());
        return g2;
    }

    public void paint(Graphics g, Shape a) {
        Rectangle r = a.getBounds();
        Rectangle u = unzoom(a);
        u.setLocation(0, 0);
        int pages = isPageMode() ? getPageCount() : 1;
        if (isPageMode()) {
            Graphics2D paper = zoomed(g, r);
            paintPaper(paper, u, pages);
            paper.dispose();
        }
        if (getContainer() instanceof Selection) {
            ((Selection) getContainer()).paintBehindText(g);
        }
        Graphics2D text = zoomed(g, r);
        super.paint(text, u);
        for (int i = 0; i < getViewCount(); i++) {
            for (int page = 1; page < pages && isMarginStory(i); page++) {
                Rectangle c = new Rectangle(getInsideAllocation(u));
                childAllocation(i, c);
                c.y += page * getPageStride();
                paintChild(text, c, i);
            }
        }
        text.dispose();
    }

    /** Paints the header or footer knowing the page it is on (see {@link #getPaintedPage}). */
    protected void paintChild(Graphics g, Rectangle alloc, int index) {
        paintedPage = isMarginStory(index) && isPageMode() ? 1 + Math.max(0, alloc.y - GAP) / getPageStride() : 0;
        super.paintChild(g, alloc, index);
        paintedPage = 0;
    }

    /** The page on which the header or footer is being painted, else 0. */
    int getPaintedPage() {
        return paintedPage;
    }

    /** The number of pages at the last layout, for which the header and footer's page numbers are laid out. */
    int getLaidOutPageCount() {
        return pages;
    }

    /** Whether the view is the header or footer story in print layout. */
    boolean isMarginStory(View v) {
        int i = getViewIndex(v.getStartOffset(), Position.Bias.Forward);
        return isPageMode() && i >= 0 && getView(i) == v && isMarginStory(i);
    }

    private void paintPaper(Graphics2D g, Rectangle u, int pages) {
        int w = getPageWidth();
        int h = getPageHeight();
        g.setColor(Color.GRAY);
        g.fillRect(u.x, u.y, u.width, u.height);
        for (int i = 0; i < pages; i++) {
            int y = GAP + i * getPageStride();
            g.setColor(Color.WHITE);
            g.fillRect(GAP, y, w, h);
            g.setColor(Color.DARK_GRAY);
            g.drawRect(GAP, y, w, h);
        }
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        Rectangle r = a.getBounds();
        Rectangle s = super.modelToView(pos, unzoom(a), b).getBounds();
        float zoom = getZoom();
        return new Rectangle(r.x + Math.round((s.x - r.x) * zoom), r.y + Math.round((s.y - r.y) * zoom),
            Math.round(s.width * zoom), Math.round(s.height * zoom));
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle r = a.getBounds();
        float zoom = getZoom();
        return super.viewToModel(r.x + (x - r.x) / zoom, r.y + (y - r.y) / zoom, unzoom(a), bias);
    }

    public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape a, int direction,
            Position.Bias[] biasRet) throws BadLocationException {
        return super.getNextVisualPositionFrom(pos, b, unzoom(a), direction, biasRet);
    }

    public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        super.insertUpdate(e, forUpdate(a), f);
    }

    public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        super.removeUpdate(e, forUpdate(a), f);
    }

    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        super.changedUpdate(e, forUpdate(a), f);
    }

    /** When zoomed, the children cannot tell what to repaint, so all is repainted. */
    private Shape forUpdate(Shape a) {
        if (a == null || getZoom() == 1f) {
            return a;
        }
        if (getContainer() != null) {
            getContainer().repaint();
        }
        return null;
    }
}
