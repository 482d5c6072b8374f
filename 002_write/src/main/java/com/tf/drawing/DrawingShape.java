package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.imageio.ImageIO;
import javax.swing.text.StyledDocument;

/**
 * One drawing of a document: its type, place, size, z-order and look. It is the value of the
 * shape attribute of its anchor character; once stored there it is replaced by a changed
 * {@link #copy()}, never changed, so that undo brings the old one back.
 * <p>
 * The bounds of a floating shape are relative to the left edge of the text and the top of the
 * anchor's line; an inline shape uses only their size.
 */
@SuppressWarnings("serial")
public class DrawingShape implements Serializable, Cloneable {

    public static final int RECTANGLE = 1;
    public static final int ELLIPSE = 2;
    public static final int LINE = 3;
    public static final int PICTURE = 4;
    public static final int TEXT_BOX = 5;
    public static final int GROUP = 6;
    /** A placeholder for an embedded object (applet). */
    public static final int OBJECT = 7;

    private final int shapeType;
    private ShapeProperties properties = new ShapeProperties();
    private Rectangle bounds;
    private int z;
    private byte[] picture;
    private Insets crop = new Insets(0, 0, 0, 0);
    private DrawingShape[] children;
    private StyledDocument text;
    private transient BufferedImage image;

    public DrawingShape(int shapeType, Rectangle bounds) {
        this.shapeType = shapeType;
        this.bounds = bounds;
    }

    public int getShapeType() {
        return shapeType;
    }

    public ShapeProperties getProperties() {
        return properties;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public boolean isFloating() {
        return properties.getBoolean(ShapeProperties.FLOATING);
    }

    public boolean isBehindText() {
        return properties.getBoolean(ShapeProperties.BEHIND_TEXT);
    }

    public boolean isGroup() {
        return shapeType == GROUP;
    }

    /** Sets the image file bytes of a picture. */
    public void setPicture(byte[] picture) {
        this.picture = picture;
        image = null;
    }

    /** The pixels cut off each side of the picture. */
    public Insets getCrop() {
        return crop;
    }

    public DrawingShape[] getChildren() {
        return children;
    }

    /** The shapes of a group, bottom first, their bounds relative to the group's. */
    public void setChildren(DrawingShape[] children) {
        this.children = children;
    }

    /** The content of a text box. */
    public StyledDocument getText() {
        return text;
    }

    public void setText(StyledDocument text) {
        this.text = text;
    }

    /** The decoded picture, or null. */
    public BufferedImage getImage() {
        if (image == null && picture != null) {
            try {
                image = ImageIO.read(new ByteArrayInputStream(picture));
            } catch (IOException e) {
                image = null;
            }
        }
        return image;
    }

    /** A copy to change; the children and text box content are shared. */
    public DrawingShape copy() {
        try {
            DrawingShape s = (DrawingShape) super.clone();
            s.properties = (ShapeProperties) properties.clone();
            s.bounds = new Rectangle(bounds);
            s.crop = (Insets) crop.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Paints the shape into a w x h area at the origin of g. A text box paints only its frame. */
    public void paint(Graphics2D g, int w, int h) {
        g.setStroke(new BasicStroke(1f));
        switch (shapeType) {
        case RECTANGLE:
        case TEXT_BOX:
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w - 1, h - 1);
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, w - 1, h - 1);
            break;
        case ELLIPSE:
            g.setColor(Color.WHITE);
            g.fillOval(0, 0, w - 1, h - 1);
            g.setColor(Color.BLACK);
            g.drawOval(0, 0, w - 1, h - 1);
            break;
        case LINE:
            g.setColor(Color.BLACK);
            g.drawLine(0, 0, w - 1, h - 1);
            break;
        case PICTURE:
            BufferedImage img = getImage();
            if (img != null) {
                g.drawImage(img, 0, 0, w, h, crop.left, crop.top, img.getWidth() - crop.right,
                        img.getHeight() - crop.bottom, null);
            }
            break;
        case GROUP:
            for (int i = 0; i < children.length; i++) {
                Rectangle r = children[i].bounds;
                int cw = Math.max(1, r.width * w / bounds.width);
                int ch = Math.max(1, r.height * h / bounds.height);
                Graphics2D cg = (Graphics2D) g.create(r.x * w / bounds.width, r.y * h / bounds.height, cw, ch);
                children[i].paint(cg, cw, ch);
                cg.dispose();
            }
            break;
        default:
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, w - 1, h - 1);
            g.setColor(Color.DARK_GRAY);
            g.drawRect(0, 0, w - 1, h - 1);
            Object label = properties.get(ShapeProperties.LABEL);
            if (label != null) {
                g.drawString(label.toString(), 4, g.getFontMetrics().getAscent() + 4);
            }
        }
    }
}
