package com.tf.drawing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * An inline drawing as the icon of its anchor character, so that it stands in the line.
 */
@SuppressWarnings("serial")
public class ShapeIcon implements Icon, Serializable {

    private final DrawingShape shape;

    public ShapeIcon(DrawingShape shape) {
        this.shape = shape;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create(x, y, getIconWidth(), getIconHeight());
        shape.paint(g2, getIconWidth(), getIconHeight());
        g2.dispose();
    }

    public int getIconWidth() {
        return shape.getBounds().width;
    }

    public int getIconHeight() {
        return shape.getBounds().height;
    }
}
