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

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The view of a paragraph: the JDK's, with alignment 5 (distributed) laid out justified, the
 * indent and label of a list paragraph and the line of a page break.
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
            try {
                StyledDocument doc = (StyledDocument) getDocument();
                y = modelToView(getStartOffset(), a, Position.Bias.Forward).getBounds().y
                    + g2.getFontMetrics(doc.getFont(doc.getCharacterElement(getStartOffset()).getAttributes()))
                    .getAscent();
            } catch (BadLocationException e) {
                // the first line's top is taken
            }
            g2.drawString(label, Math.max(r.x, r.x + getLeftInset() + ElementUtil.toPixels(first)), y);
        }
        g2.dispose();
    }
}
