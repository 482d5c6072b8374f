package com.tf.write.model.view5;

import com.tf.write.model.ElementUtil;
import com.tf.write.model.ListUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.WriteResources;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The view of a paragraph: the JDK's, with alignment 5 (distributed) laid out justified, the
 * indent and label of a list paragraph, the line of a page break and a dropped first letter:
 * painted at the paragraph's top left, the rows beside it indented by its width.
 */
public class WriteParagraphView extends ParagraphView {

    public WriteParagraphView(Element paragraph) {
        super(paragraph);
    }

    protected void setPropertiesFromAttributes() {
        super.setPropertiesFromAttributes();
        if (StyleConstants.getAlignment(getAttributes()) == 5) {
            setJustification(StyleConstants.ALIGN_JUSTIFIED);
        }
        if (getDocument() instanceof XMLDocument && ElementUtil.isListParagraph(getAttributes())) {
            int left = ElementUtil.getLeftIndent(getElement().getAttributes(),
                ((XMLDocument) getDocument()).getFormats());
            setInsets(getTopInset(), (short) ElementUtil.toPixels(left), getBottomInset(), getRightInset());
            firstLineIndent = 0;
        }
    }

    /** The lines the first letter drops over; 0 if it is not dropped. */
    private int dropLines() {
        Object lines = ElementUtil.getFrame(getElement().getAttributes());
        return lines == null ? 0 : ((Integer) lines).intValue();
    }

    /** The width of the dropped letter for the rows beside it after the first, else 0. */
    private int dropIndent(int row) {
        return row > 0 && row < dropLines() ? (int) layoutPool.getView(0).getPreferredSpan(X_AXIS) : 0;
    }

    public int getFlowSpan(int index) {
        return super.getFlowSpan(index) - dropIndent(index);
    }

    public int getFlowStart(int index) {
        return super.getFlowStart(index) + dropIndent(index);
    }

    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        super.layoutMinorAxis(targetSpan, axis, offsets, spans);
        int w = dropIndent(1);
        if (w > 0) {
            int[] o = offsets.clone();
            int[] s = spans.clone();
            super.layoutMinorAxis(targetSpan - w, axis, o, s);
            for (int i = 1; i < Math.min(dropLines(), o.length); i++) {
                offsets[i] = o[i] + w;
                spans[i] = s[i];
            }
        }
    }

    /** A paragraph is at least as high as the lines its letter drops over. */
    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
        r = super.calculateMajorAxisRequirements(axis, r);
        if (dropLines() > 0 && getViewCount() > 0) {
            int h = dropLines() * (int) getView(0).getPreferredSpan(axis);
            r.minimum = Math.max(r.minimum, h);
            r.preferred = Math.max(r.preferred, h);
            r.maximum = Math.max(r.maximum, h);
        }
        return r;
    }

    /** Paints the label of a list paragraph in its hanging indent, and a page break as a dashed line. */
    public void paint(Graphics g, Shape a) {
        super.paint(g, a);
        Rectangle r = a.getBounds();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(StyleConstants.getForeground(getAttributes()));
        g2.setFont(((StyledDocument) getDocument()).getFont(getAttributes()));
        FontMetrics fm = g2.getFontMetrics();
        if (ElementUtil.isPageBreak(getAttributes())) {
            String text = WriteResources.getString("IDMS_PAGE_BREAK");
            int x = r.x + (r.width - fm.stringWidth(text)) / 2;
            g2.drawString(text, x, r.y + getTopInset() + fm.getAscent());
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {2, 2}, 0));
            g2.drawLine(r.x, r.y + r.height / 2, x - 4, r.y + r.height / 2);
            g2.drawLine(x + fm.stringWidth(text) + 4, r.y + r.height / 2, r.x + r.width, r.y + r.height / 2);
        }
        String label = getDocument() instanceof XMLDocument ? ListUtil.getLabel(getElement()) : null;
        if (label != null) {
            int first = ElementUtil.getFirstLineIndent(getElement().getAttributes(),
                ((XMLDocument) getDocument()).getFormats());
            int y = r.y + getTopInset() + fm.getAscent();
            int at = getStartOffset() + (dropLines() > 0 ? 1 : 0);
            try {
                StyledDocument doc = (StyledDocument) getDocument();
                y = modelToView(at, a, Position.Bias.Forward).getBounds().y
                    + g2.getFontMetrics(doc.getFont(doc.getCharacterElement(at).getAttributes()))
                    .getAscent();
            } catch (BadLocationException e) {
                // the first line's top is taken
            }
            g2.drawString(label, Math.max(r.x, r.x + getLeftInset() + ElementUtil.toPixels(first)), y);
        }
        if (dropLines() > 0) {
            StyledDocument doc = (StyledDocument) getDocument();
            AttributeSet letter = getElement().getElement(0).getAttributes();
            g2.setFont(doc.getFont(letter));
            g2.setColor(doc.getForeground(letter));
            try {
                g2.drawString(doc.getText(getStartOffset(), 1), modelToView(getStartOffset(), a, Position.Bias.Forward)
                    .getBounds().x, r.y + getTopInset() + g2.getFontMetrics().getAscent());
            } catch (BadLocationException e) {
                // the letter is in the paragraph
            }
        }
        g2.dispose();
    }
}
