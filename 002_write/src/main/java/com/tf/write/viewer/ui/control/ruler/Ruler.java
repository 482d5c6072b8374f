/*
 * Draws a ruler that repaints on every caret move of the view's selection. Each paint reads the
 * left and first-line indents of the caret's paragraph in twips. It divides them by 20 to get
 * points, scales them by the view, places the ruler's zero from where that paragraph starts on
 * screen, and draws eighth-inch ticks and two indent markers.
 */
package com.tf.write.viewer.ui.control.ruler;

import com.tf.write.EditorView;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * The horizontal ruler above a document: inch marks from the text's left edge, and triangles at
 * the left and first-line indent of the caret's paragraph.
 */
@SuppressWarnings("serial")
public class Ruler extends JComponent implements CaretListener {

    private final EditorView view;
    /**
     * Kept between paints: a centred or right-aligned paragraph does not recompute it and reuses
     * the last value, which starts at 0.
     */
    private int origin;

    public Ruler(EditorView view) {
        this.view = view;
        view.getSelection().addCaretListener(this);
        setBackground(Color.white);
        setOpaque(true);
    }

    /** Draws the ruler again, e.g. after an indent changed. */
    public void refresh() {
        repaint();
    }

    public void caretUpdate(CaretEvent e) {
        repaint();
    }

    public Dimension getPreferredSize() {
        // The width follows the selection's preferred width; the height is fixed at 20.
        return new Dimension(view.getSelection().getPreferredSize().width, 20);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Selection s = view.getSelection();
        Element para = s.getDocument().getParagraphElement(s.getCaretPosition());
        AttributeSet a = para.getAttributes();
        float scale = view.getScale();
        // For example, 720 twips at scale 1.5 gives 720 / 20 = 36 points, times 1.5 = 54 pixels.
        float left = ElementUtil.getLeftIndent(a, s.getDocument().getFormats()) / 20f * scale;
        // This is the first line's start measured from the ruler's zero, that is the left indent
        // plus the first-line indent; a negative first-line indent moves it left.
        float first = left + ElementUtil.getFirstLineIndent(a, s.getDocument().getFormats()) / 20f * scale;
        // only a line that starts at its indent shows where the text's left edge is
        int alignment = StyleConstants.getAlignment(a);
        if (alignment != StyleConstants.ALIGN_CENTER && alignment != StyleConstants.ALIGN_RIGHT) {
            try {
                Rectangle r = s.modelToView(para.getStartOffset());
                // If the paragraph's first character is at x = 100 and first = 54, the ruler's
                // zero lies at 46.
                origin = r == null ? 0 : Math.round(r.x - first);
            } catch (BadLocationException e) {
                origin = 0;
            }
        }
        g.setColor(Color.darkGray);
        // Nine points is one eighth of a 72-point inch. The loop stops at the first tick past the
        // component's width.
        float eighth = 9 * scale;
        for (int i = 0; origin + i * eighth < getWidth(); i++) {
            int x = Math.round(origin + i * eighth);
            // Whole inches get 8-pixel ticks, half inches 6 and other eighths 3; each inch after
            // zero is labelled i / 8.
            int h = i % 8 == 0 ? 8 : i % 4 == 0 ? 6 : 3;
            g.drawLine(x, getHeight() - h, x, getHeight() - 1);
            if (i % 8 == 0 && i > 0) {
                g.drawString(String.valueOf(i / 8), x + 2, 10);
            }
        }
        // The first-line marker hangs from the top edge, and the left-indent marker points up from
        // the bottom edge.
        triangle(g, origin + Math.round(first), true);
        triangle(g, origin + Math.round(left), false);
    }

    private void triangle(Graphics g, int x, boolean top) {
        int y = top ? 0 : getHeight() - 1;
        int d = top ? 6 : -6;
        // Each triangle is 8 pixels wide and 6 tall, with its point at x.
        g.fillPolygon(new int[] { x - 4, x + 4, x }, new int[] { y, y, y + d }, 3);
    }
}
