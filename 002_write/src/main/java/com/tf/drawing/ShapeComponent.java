package com.tf.drawing;

import com.tf.drawing.handler.DrawingSurface;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.Position;

/**
 * A floating shape on its editor: paints the shape (a behind-text one is painted under the text
 * by the surface instead), shows the selection with a size handle at the lower right, moves and
 * resizes by mouse, and holds the editor of a text box.
 */
@SuppressWarnings("serial")
public class ShapeComponent extends JComponent {

    private static final int HANDLE = 7;
    /** The space between a text box's frame and its text at 100%, besides its page view's inset. */
    private static final int SPACE = HANDLE + 3;

    private final DrawingSurface surface;
    private Position anchor;
    private DrawingShape shape;
    private Selection editor;
    private Point press;
    private Rectangle start;
    private boolean resizing;

    public ShapeComponent(DrawingSurface surface) {
        this.surface = surface;
        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        MouseInputAdapter mouse = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                ShapeComponent.this.surface.select(ShapeComponent.this, e.isShiftDown());
                press = SwingUtilities.convertPoint(ShapeComponent.this, e.getPoint(), getParent());
                start = getBounds();
                resizing = e.getX() >= getWidth() - HANDLE && e.getY() >= getHeight() - HANDLE;
            }

            public void mouseDragged(MouseEvent e) {
                if (press == null) {
                    return;
                }
                Point p = SwingUtilities.convertPoint(ShapeComponent.this, e.getPoint(), getParent());
                if (resizing) {
                    setSize(Math.max(HANDLE, start.width + p.x - press.x), Math.max(HANDLE, start.height + p.y - press.y));
                } else {
                    setLocation(start.x + p.x - press.x, start.y + p.y - press.y);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (press != null && !getBounds().equals(start)) {
                    ShapeComponent.this.surface.reshape(ShapeComponent.this, getBounds());
                }
                press = null;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /** The offset of the anchor character. */
    public int getOffset() {
        return anchor.getOffset();
    }

    public DrawingShape getShape() {
        return shape;
    }

    /** Shows shape, anchored at anchor; a text box gets an editor on its content. */
    public void setAnchor(Position anchor, DrawingShape shape) {
        this.anchor = anchor;
        this.shape = shape;
        if (shape.getShapeType() == DrawingShape.TEXT_BOX) {
            if (editor == null) {
                editor = new Selection();
                setLayout(new BorderLayout());
                editor.setMargin(new Insets(0, 0, 0, 0));
                add(editor);
            }
            if (editor.getDocument() != shape.getText()) {
                editor.setDocument(shape.getText());
            }
        } else if (editor != null) {
            remove(editor);
            setBorder(null);
            editor = null;
        }
        repaint();
    }

    /**
     * Shows a text box at zoom, as sized by it: the space between frame and text follows the
     * zoom, and the text is drawn at the zoom that gives it its width at 100%, so that its lines
     * break as there.
     */
    public void setZoom(float zoom) {
        int space = Math.round(SPACE * zoom);
        setBorder(BorderFactory.createEmptyBorder(space, space, space, space));
        // the widths of the text, less the pixel that the editor keeps at the right for the caret
        int kept = shape.getBounds().width - 2 * SPACE - 1;
        int shown = getWidth() - 2 * space - 1;
        float z = kept > 0 && shown > 0 ? shown / (float) kept : zoom;
        if (shown / z < kept) {
            z = Math.nextDown(z);
        }
        shape.getText().putProperty(ElementUtil.ZOOM, Float.valueOf(z));
    }

    protected void paintComponent(Graphics g) {
        if (!shape.isBehindText()) {
            Graphics2D g2 = (Graphics2D) g.create();
            shape.paint(g2, getWidth(), getHeight());
            g2.dispose();
        }
    }

    /** Draws the selection frame and size handle over a text box's editor too. */
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        if (surface.isSelected(this)) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(Color.BLUE);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 3f }, 0f));
            g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g2.fillRect(getWidth() - HANDLE, getHeight() - HANDLE, HANDLE, HANDLE);
            g2.dispose();
        }
    }
}
