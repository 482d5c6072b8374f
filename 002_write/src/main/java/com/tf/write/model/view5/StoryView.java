/*
 * Lays out a story element's children top to bottom, then paints over them a gray label with the
 * element's name, capitalised, and a dashed frame around the allocation.
 */
package com.tf.write.model.view5;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

/**
 * The view of a story (header, footer, notes): its paragraphs in a dashed frame, labelled
 * with the story's name.
 */
public class StoryView extends BoxView {

    private static final Font LABEL = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

    public StoryView(Element story) {
        super(story, Y_AXIS);
        // The 12-pixel top inset leaves room above the paragraphs for the 9-point label, whose
        // baseline sits 9 pixels below the top.
        setInsets((short) 12, (short) 2, (short) 2, (short) 2);
    }

    public void paint(Graphics g, Shape a) {
        super.paint(g, a);
        Rectangle r = a.getBounds();
        String name = getElement().getName();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.GRAY);
        g2.setFont(LABEL);
        // The name needs at least one character, because its first one is upper-cased.
        g2.drawString(Character.toUpperCase(name.charAt(0)) + name.substring(1), r.x + 2, r.y + 9);
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
            new float[] {3, 3}, 0));
        // Width and height less one keep the frame's right and bottom edges inside the allocation.
        g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        g2.dispose();
    }
}
