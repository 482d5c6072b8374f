package com.tf.write.model.view5;

import com.tf.write.model.ElementUtil;
import com.tf.write.model.SectionInfo;
import com.tf.write.model.Selection;

import java.awt.BasicStroke;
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
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.ViewFactory;

/**
 * The view of a document's root section. In print layout (view mode 11, or 0 in preview) the
 * text lies on paper of the page width, inside the margins of the Normal style's SectionInfo,
 * with dashed lines where pages end (after a page break the text goes on on the next page);
 * in the other modes it fills the window width. The zoom (document property
 * {@link ElementUtil#ZOOM}) scales painting, sizes and positions.
 */
public class PageView extends BoxView {

    private static final int GAP = 20;
    private static final int INSET = 4;

    /** The size as laid out, before zooming. */
    private float width;
    private float height;

    public PageView(Element section) {
        super(section, Y_AXIS);
    }

    public float getZoom() {
        Object zoom = getDocument().getProperty(ElementUtil.ZOOM);
        return zoom instanceof Float && ((Float) zoom).floatValue() > 0 ? ((Float) zoom).floatValue() : 1f;
    }

    private boolean isPageMode() {
        Object mode = getDocument().getProperty(ElementUtil.VIEW_MODE);
        return mode instanceof Integer && (((Integer) mode).intValue() == 11 || ((Integer) mode).intValue() == 0);
    }

    private SectionInfo getSection() {
        return ElementUtil.getSectionInfo(((StyledDocument) getDocument()).getStyle(StyleContext.DEFAULT_STYLE));
    }

    /** The page margins in pixels. */
    private Insets getPageMargins() {
        Insets m = getSection().getMargins();
        return new Insets(ElementUtil.toPixels(m.top), ElementUtil.toPixels(m.left),
            ElementUtil.toPixels(m.bottom), ElementUtil.toPixels(m.right));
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

    /** The zoom that makes a page of width w with borders m fit the window width. */
    public float getScale(int w, int m) {
        return Math.max(0.1f, (getViewport().width - 2 * m) / (float) w);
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
        float text = super.getPreferredSpan(Y_AXIS) - getTopInset() - getBottomInset();
        if (isPageMode()) {
            text = 0;
            for (int i = 0; i < getViewCount(); i++) {
                text = breakAfter(i, text + getView(i).getPreferredSpan(Y_AXIS));
            }
        }
        return Math.max(1, (int) Math.ceil(text / getTextHeight()));
    }

    /** In print layout, after a page break (child i) the text goes on at the next page's top. */
    private float breakAfter(int i, float y) {
        if (!ElementUtil.isPageBreak(getView(i).getElement().getAttributes())) {
            return y;
        }
        return (float) Math.ceil(y / getTextHeight()) * getTextHeight();
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        for (int i = 0, shift = 0; isPageMode() && i < offsets.length; i++) {
            offsets[i] += shift;
            shift += Math.round(breakAfter(i, offsets[i] + spans[i])) - offsets[i] - spans[i];
        }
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
            return Math.min(getPageCount(), 1 + Math.max(0, r.y - getTopInset()) / getTextHeight());
        } catch (BadLocationException e) {
            return 1;
        }
    }

    /** The zoomed y from which the 1-based page shows as the first page shows from 0. */
    public int getPageTop(int page) {
        return Math.round(getZoom() * (page - 1) * getTextHeight());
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
            Insets m = getPageMargins();
            return zoom * (2 * GAP + m.top + m.bottom + getPageCount() * getTextHeight());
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
        if (isPageMode()) {
            Graphics2D paper = zoomed(g, r);
            paintPaper(paper, u);
            paper.dispose();
        }
        if (getContainer() instanceof Selection) {
            ((Selection) getContainer()).paintBehindText(g);
        }
        Graphics2D text = zoomed(g, r);
        super.paint(text, u);
        text.dispose();
    }

    private void paintPaper(Graphics2D g, Rectangle u) {
        Insets m = getPageMargins();
        int w = getPageWidth();
        int h = m.top + m.bottom + getPageCount() * getTextHeight();
        g.setColor(Color.GRAY);
        g.fillRect(u.x, u.y, u.width, u.height);
        g.setColor(Color.WHITE);
        g.fillRect(GAP, GAP, w, h);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(GAP, GAP, w, h);
        g.setColor(Color.LIGHT_GRAY);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
            new float[] {4, 4}, 0));
        for (int i = 1; i < getPageCount(); i++) {
            int y = GAP + m.top + i * getTextHeight();
            g.drawLine(GAP, y, GAP + w, y);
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
