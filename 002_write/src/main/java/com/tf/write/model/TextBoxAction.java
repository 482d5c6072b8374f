package com.tf.write.model;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.handler.DrawingSurface;
import com.tf.write.util.UnitUtil;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;

/**
 * Inserts a floating text box at the caret, the selected text moved into it. The box is
 * horizontal unless {@link #setup} asks for the next one to be vertical: one column wide, its
 * text running down. The editor is the event source, else the host's current one.
 */
@SuppressWarnings("serial")
public class TextBoxAction extends AbstractAction {

    /** Width of a one-column box, with its frame. */
    private static final int COLUMN = 30;
    private static final int LINE = 18;

    private final DrawingHost host;
    private boolean vertical;
    private String text;
    private Rectangle bounds;

    public TextBoxAction() {
        this(null);
    }

    public TextBoxAction(DrawingHost host) {
        super("TextBoxHorizontal");
        this.host = host;
    }

    /** Sets up the next box: vertical or not, its text, its place and size in twips. */
    public void setup(boolean vertical, String text, Rectangle bounds) {
        this.vertical = vertical;
        this.text = text;
        this.bounds = bounds;
    }

    /**
     * Makes a text box vertical (one column wide, at least as tall as it was wide) or horizontal
     * (width and height swapped).
     */
    public static void setVertical(DrawingShape shape, boolean vertical) {
        Rectangle r = shape.getBounds();
        if (vertical) {
            r.setSize(COLUMN, Math.max(r.width, r.height));
        } else {
            r.setSize(r.height, r.width);
        }
        shape.getProperties().setBoolean(ShapeProperties.VERTICAL, vertical);
    }

    public void actionPerformed(ActionEvent e) {
        DrawingHost h = e.getSource() instanceof DrawingHost ? (DrawingHost) e.getSource() : host;
        DrawingSurface surface = h == null ? null : h.getDrawingSurface();
        if (surface != null) {
            if (surface.getSelectionType() != 0) {
                // a selected shape stays: the box goes in after it, empty
                surface.getTextComponent().setCaretPosition(surface.getTextComponent().getSelectionEnd());
                text = "";
            }
            String content = text != null ? text : surface.getTextComponent().getSelectedText();
            DrawingShape shape = surface.newFloating(DrawingShape.TEXT_BOX);
            Rectangle r = shape.getBounds();
            if (bounds != null) {
                r.setBounds((int) UnitUtil.convert(bounds.x), (int) UnitUtil.convert(bounds.y),
                        (int) UnitUtil.convert(bounds.width), (int) UnitUtil.convert(bounds.height));
            } else {
                r.setSize(200, 100);
            }
            if (vertical) {
                r.height = Math.max(r.height, (content == null ? 1 : content.length()) * LINE + COLUMN);
                setVertical(shape, true);
            }
            XMLDocument doc = new XMLDocument(false);
            try {
                doc.insertString(0, content == null ? "" : content, null);
            } catch (BadLocationException ex) {
                // an empty box then
            }
            shape.setText(doc);
            surface.insert(shape);
        }
        setup(false, null, null);
    }
}
