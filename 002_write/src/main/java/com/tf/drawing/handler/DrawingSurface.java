package com.tf.drawing.handler;

import com.tf.drawing.CropSupport;
import com.tf.drawing.Drawing;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingView;
import com.tf.drawing.ShapeComponent;
import com.tf.drawing.ShapeIcon;
import com.tf.drawing.ShapeProperties;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.PageView;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The drawings of one editor component. Floating shapes are {@link ShapeComponent} children of
 * the editor, in z-order (the component order); behind-text ones are painted under the text by
 * {@link #paintBehindText}. A selected shape is the text range of its anchor; Shift+click adds
 * more. Every change replaces anchor characters or their shape, so it is undone like text.
 */
public class DrawingSurface implements DrawingView, DocumentListener, CaretListener,
        PropertyChangeListener, Runnable {

    private static final Comparator<ShapeComponent> TOP_FIRST = new Comparator<ShapeComponent>() {
        public int compare(ShapeComponent a, ShapeComponent b) {
            return b.getShape().getZ() - a.getShape().getZ();
        }
    };

    private final JTextPane text;
    private Drawing drawing;
    private final List<ShapeComponent> components = new ArrayList<ShapeComponent>();
    /** Shapes selected besides the one of the text selection. */
    private final List<ShapeComponent> extra = new ArrayList<ShapeComponent>();
    private boolean syncQueued;
    private boolean selecting;

    public DrawingSurface(JTextPane text) {
        this.text = text;
        text.addPropertyChangeListener("document", this);
        text.addCaretListener(this);
        text.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                queueSync();
            }
        });
        setDocument(text.getDocument());
    }

    public JTextPane getTextComponent() {
        return text;
    }

    public Drawing getDrawing() {
        return drawing;
    }

    private void setDocument(Document doc) {
        doc.addDocumentListener(this);
        drawing = new Drawing(doc);
        queueSync();
    }

    public void propertyChange(PropertyChangeEvent e) {
        ((Document) e.getOldValue()).removeDocumentListener(this);
        extra.clear();
        setDocument((Document) e.getNewValue());
    }

    public void insertUpdate(DocumentEvent e) {
        queueSync();
    }

    public void removeUpdate(DocumentEvent e) {
        queueSync();
    }

    public void changedUpdate(DocumentEvent e) {
        queueSync();
    }

    /** Follows the anchors once the editor has laid out the change. */
    private void queueSync() {
        if (!syncQueued) {
            syncQueued = true;
            SwingUtilities.invokeLater(this);
        }
    }

    /** Makes the shape components match the floating anchors, topmost first. */
    public void run() {
        syncQueued = false;
        List<ShapeComponent> old = new ArrayList<ShapeComponent>(components);
        components.clear();
        for (Element e : drawing.getAnchors()) {
            DrawingShape shape = ElementUtil.getShape(e.getAttributes());
            if (!shape.isFloating()) {
                continue;
            }
            ShapeComponent c = null;
            for (int i = 0; i < old.size() && c == null; i++) {
                if (old.get(i).getOffset() == e.getStartOffset()) {
                    c = old.remove(i);
                }
            }
            if (c == null) {
                c = new ShapeComponent(this);
                text.add(c);
            }
            try {
                c.setAnchor(text.getDocument().createPosition(e.getStartOffset()), shape);
            } catch (BadLocationException ex) {
                continue;
            }
            Rectangle b = shape.getBounds();
            int y = viewRect(e.getStartOffset()).y;
            c.setBounds(textLeft() + zoomed(b.x), y + zoomed(b.y), zoomed(b.width), zoomed(b.height));
            if (shape.getShapeType() == DrawingShape.TEXT_BOX) {
                c.setZoom(zoom());
            }
            components.add(c);
        }
        for (ShapeComponent c : old) {
            text.remove(c);
            extra.remove(c);
        }
        if (components.isEmpty() && old.isEmpty()) {
            return;
        }
        Collections.sort(components, TOP_FIRST);
        for (int i = 0; i < components.size(); i++) {
            text.setComponentZOrder(components.get(i), i);
        }
        text.revalidate();
        text.repaint();
    }

    /** Where offset is shown in the editor; empty at the origin before it is laid out. */
    private Rectangle viewRect(int offset) {
        try {
            Rectangle2D r = text.modelToView2D(offset);
            return r == null ? new Rectangle() : r.getBounds();
        } catch (BadLocationException e) {
            return new Rectangle();
        }
    }

    /** The left edge of the text, as last laid out: a floating shape's x is kept from it. */
    private int textLeft() {
        Insets in = text.getInsets();
        PageView page = (PageView) text.getUI().getRootView(text).getView(0);
        Rectangle r = page.getChildAllocation(0, new Rectangle(in.left, in.top, text.getWidth(), text.getHeight()))
                .getBounds();
        return in.left + zoomed(r.x - in.left);
    }

    /** The zoom in use: a floating shape's offsets and size are kept at 100%. */
    private float zoom() {
        return ((PageView) text.getUI().getRootView(text).getView(0)).getZoom();
    }

    /** v, kept at 100%, at the zoom in use. */
    private int zoomed(int v) {
        return Math.round(v * zoom());
    }

    /** v, at the zoom in use, as kept at 100%. */
    private int unzoomed(int v) {
        return Math.round(v / zoom());
    }

    /** v, at the zoom in use, as kept at 100%: kept where that shows as v. */
    private int unzoomed(int v, int kept) {
        return zoomed(kept) == v ? kept : unzoomed(v);
    }

    /** Paints the behind-text floating shapes, bottom first; called before the text is painted. */
    public void paintBehindText(Graphics g) {
        for (int i = components.size() - 1; i >= 0; i--) {
            ShapeComponent c = components.get(i);
            if (c.getShape().isBehindText()) {
                Graphics2D g2 = (Graphics2D) g.create(c.getX(), c.getY(), c.getWidth(), c.getHeight());
                c.getShape().paint(g2, c.getWidth(), c.getHeight());
                g2.dispose();
            }
        }
    }

    /**
     * 9 when the text selection is one inline drawing, 10 when it is one floating shape, else 0.
     */
    public int getSelectionType() {
        int start = text.getSelectionStart();
        if (text.getSelectionEnd() - start != 1) {
            return 0;
        }
        DrawingShape shape = getShapeAt(start);
        return shape == null ? 0 : shape.isFloating() ? 10 : 9;
    }

    private DrawingShape getShapeAt(int offset) {
        Element e = ((StyledDocument) text.getDocument()).getCharacterElement(offset);
        return e.getAttributes().isDefined(ElementUtil.SHAPE) ? ElementUtil.getShape(e.getAttributes()) : null;
    }

    /** The anchor offsets of the selected shapes: the text selection's first. */
    private List<Integer> getSelectedOffsets() {
        List<Integer> offsets = new ArrayList<Integer>();
        if (getSelectionType() != 0) {
            offsets.add(Integer.valueOf(text.getSelectionStart()));
        }
        for (ShapeComponent c : extra) {
            if (!offsets.contains(Integer.valueOf(c.getOffset())) && getShapeAt(c.getOffset()) != null) {
                offsets.add(Integer.valueOf(c.getOffset()));
            }
        }
        return offsets;
    }

    public DrawingShape[] getSelectedShapes() {
        List<Integer> offsets = getSelectedOffsets();
        DrawingShape[] shapes = new DrawingShape[offsets.size()];
        for (int i = 0; i < shapes.length; i++) {
            shapes[i] = getShapeAt(offsets.get(i).intValue());
        }
        return shapes;
    }

    public boolean isSelected(ShapeComponent c) {
        return getSelectedOffsets().contains(Integer.valueOf(c.getOffset()));
    }

    /** Selects the shape of c; with add, the shapes selected so far stay selected. */
    public void select(ShapeComponent c, boolean add) {
        List<ShapeComponent> keep = new ArrayList<ShapeComponent>();
        for (ShapeComponent k : components) {
            if (add && k != c && isSelected(k)) {
                keep.add(k);
            }
        }
        extra.clear();
        extra.addAll(keep);
        selecting = true;
        selectAnchor(c.getOffset());
        selecting = false;
        text.requestFocusInWindow();
        text.repaint();
    }

    /** Leaves the shapes unselected; focus goes back from a text box to the editor. */
    public void clearSelection() {
        extra.clear();
        if (getSelectionType() != 0) {
            text.setCaretPosition(text.getSelectionStart());
        }
        text.requestFocusInWindow();
        text.repaint();
    }

    public void caretUpdate(CaretEvent e) {
        if (!selecting && !extra.isEmpty()) {
            extra.clear();
            text.repaint();
        }
    }

    /** Inserts shape in place of the selected text and selects it. */
    public void insert(DrawingShape shape) {
        int start = text.getSelectionStart();
        XMLDocument doc = (XMLDocument) text.getDocument();
        doc.beginEdit(start);
        try {
            doc.remove(start, text.getSelectionEnd() - start);
            doc.insertString(start, " ", attributes(shape));
        } catch (BadLocationException e) {
            return;
        } finally {
            doc.endEdit();
        }
        selectAnchor(start);
        text.requestFocusInWindow();
    }

    /** Selects the anchor at offset with the caret before it, as DrawingCancel expects. */
    private void selectAnchor(int offset) {
        text.setCaretPosition(offset + 1);
        text.moveCaretPosition(offset);
    }

    /** The anchor attributes of shape. */
    private static SimpleAttributeSet attributes(DrawingShape shape) {
        SimpleAttributeSet a = new SimpleAttributeSet();
        a.addAttribute(ElementUtil.TAG, XML.Tag.DRAWING);
        a.addAttribute(ElementUtil.SHAPE, shape);
        if (shape.isFloating()) {
            a.addAttribute(ElementUtil.HIDDEN, Boolean.TRUE);
        } else {
            StyleConstants.setIcon(a, new ShapeIcon(shape));
        }
        return a;
    }

    private void replace(int offset, DrawingShape shape) {
        ((StyledDocument) text.getDocument()).setCharacterAttributes(offset, 1, attributes(shape), true);
    }

    /** A new floating shape of type at the caret's place, 100 x 60, on top of the others. */
    public DrawingShape newFloating(int type) {
        DrawingShape shape = new DrawingShape(type,
                new Rectangle(unzoomed(viewRect(text.getSelectionStart()).x - textLeft()), 0, 100, 60));
        shape.getProperties().setBoolean(ShapeProperties.FLOATING, true);
        shape.setZ(getTopZ() + 1);
        return shape;
    }

    private int getTopZ() {
        int z = 0;
        for (ShapeComponent c : components) {
            z = Math.max(z, c.getShape().getZ());
        }
        return z;
    }

    /** The text box being edited, else the selected one, or null. */
    public ShapeComponent getTextBox() {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        for (ShapeComponent c : components) {
            if (c.getShape().getShapeType() == DrawingShape.TEXT_BOX && (c.isAncestorOf(focus) || isSelected(c))) {
                return c;
            }
        }
        return null;
    }

    /** Gives c's anchor the changed copy shape of its shape. */
    public void change(ShapeComponent c, DrawingShape shape) {
        replace(c.getOffset(), shape);
    }

    /** Moves or resizes the shape of c to r (editor coordinates); a resized picture is cropped in crop mode. */
    public void reshape(ShapeComponent c, Rectangle r) {
        DrawingShape shape = c.getShape().copy();
        Rectangle b = shape.getBounds();
        r = new Rectangle(unzoomed(r.x - textLeft(), b.x), unzoomed(r.y - viewRect(c.getOffset()).y, b.y),
                unzoomed(r.width, b.width), unzoomed(r.height, b.height));
        if (shape.getImage() != null && CropSupport.isCropping(this) && (r.width != b.width || r.height != b.height)) {
            Insets crop = shape.getCrop();
            int iw = shape.getImage().getWidth();
            int ih = shape.getImage().getHeight();
            crop.right = Math.max(0, Math.min(iw - crop.left - 1,
                    crop.right - (r.width - b.width) * (iw - crop.left - crop.right) / b.width));
            crop.bottom = Math.max(0, Math.min(ih - crop.top - 1,
                    crop.bottom - (r.height - b.height) * (ih - crop.top - crop.bottom) / b.height));
        }
        b.setBounds(r.x, r.y, Math.max(r.width, 1), Math.max(r.height, 1));
        replace(c.getOffset(), shape);
    }

    /**
     * Carries out a drawing command on the selected shapes: BRINGTOFRONT, SENDTOBACK,
     * BRINGFORWARD, SENDBACKWARD, GROUP, UNGROUP, BEHINDTEXT, INFRONTOFTEXT, or inserts a new
     * RECTANGLE, ELLIPSE or LINE.
     */
    public void perform(String command) {
        if ("RECTANGLE".equals(command) || "ELLIPSE".equals(command) || "LINE".equals(command)) {
            // a new shape goes after the selection, which stays in the document
            text.setCaretPosition(text.getSelectionEnd());
        }
        if ("RECTANGLE".equals(command)) {
            insert(newFloating(DrawingShape.RECTANGLE));
            return;
        } else if ("ELLIPSE".equals(command)) {
            insert(newFloating(DrawingShape.ELLIPSE));
            return;
        } else if ("LINE".equals(command)) {
            insert(newFloating(DrawingShape.LINE));
            return;
        }
        List<Integer> offsets = getSelectedOffsets();
        if (offsets.isEmpty()) {
            return;
        }
        int first = text.getSelectionStart();
        XMLDocument doc = (XMLDocument) text.getDocument();
        doc.beginEdit(first);
        try {
            if ("GROUP".equals(command)) {
                first = group(offsets);
            } else if ("UNGROUP".equals(command)) {
                ungroup(offsets.get(0).intValue());
            } else if ("BEHINDTEXT".equals(command) || "INFRONTOFTEXT".equals(command)) {
                for (Integer o : offsets) {
                    setBehindText(o.intValue(), "BEHINDTEXT".equals(command));
                }
            } else {
                order(offsets, command);
            }
        } catch (BadLocationException e) {
            return;
        } finally {
            doc.endEdit();
        }
        if ("GROUP".equals(command) || "UNGROUP".equals(command)) {
            extra.clear();
        }
        if (first >= 0) {
            selecting = true;
            selectAnchor(first);
            selecting = false;
        }
        queueSync();
    }

    /**
     * Floating, over or under the text; an inline shape takes the place it has in the line, its
     * anchor run replaced so that its icon view goes.
     */
    private void setBehindText(int offset, boolean behind) throws BadLocationException {
        DrawingShape shape = getShapeAt(offset).copy();
        if (!shape.isFloating()) {
            shape.getBounds().setLocation(unzoomed(viewRect(offset).x - textLeft()), 0);
            shape.getProperties().setBoolean(ShapeProperties.FLOATING, true);
            shape.setZ(getTopZ() + 1);
            text.getDocument().remove(offset, 1);
            text.getDocument().insertString(offset, " ", null);
        }
        shape.getProperties().setBoolean(ShapeProperties.BEHIND_TEXT, behind);
        replace(offset, shape);
    }

    /** Changes the z-order of the selected floating shapes and renumbers all. */
    private void order(List<Integer> offsets, String command) {
        List<ShapeComponent> order = new ArrayList<ShapeComponent>(components);
        for (ShapeComponent c : components) {
            if (!offsets.contains(Integer.valueOf(c.getOffset()))) {
                continue;
            }
            int i = order.indexOf(c);
            order.remove(i);
            if ("BRINGTOFRONT".equals(command)) {
                i = 0;
            } else if ("SENDTOBACK".equals(command)) {
                i = order.size();
            } else if ("BRINGFORWARD".equals(command)) {
                i = Math.max(i - 1, 0);
            } else if ("SENDBACKWARD".equals(command)) {
                i = Math.min(i + 1, order.size());
            }
            order.add(i, c);
        }
        for (int i = 0; i < order.size(); i++) {
            ShapeComponent c = order.get(i);
            if (c.getShape().getZ() != order.size() - i) {
                DrawingShape shape = c.getShape().copy();
                shape.setZ(order.size() - i);
                replace(c.getOffset(), shape);
            }
        }
    }

    /** Replaces the selected floating shapes by one group at the first anchor; returns its offset. */
    private int group(List<Integer> offsets) throws BadLocationException {
        List<ShapeComponent> members = new ArrayList<ShapeComponent>();
        Rectangle all = null;
        int first = Integer.MAX_VALUE;
        int z = 0;
        for (ShapeComponent c : components) {
            if (offsets.contains(Integer.valueOf(c.getOffset()))) {
                members.add(c);
                all = all == null ? c.getBounds() : all.union(c.getBounds());
                first = Math.min(first, c.getOffset());
                z = Math.max(z, c.getShape().getZ());
            }
        }
        if (members.size() < 2) {
            return -1;
        }
        DrawingShape[] children = new DrawingShape[members.size()];
        for (int i = 0; i < children.length; i++) {
            ShapeComponent c = members.get(children.length - 1 - i);
            children[i] = c.getShape().copy();
            children[i].getBounds().setLocation(unzoomed(c.getX() - all.x), unzoomed(c.getY() - all.y));
        }
        for (ShapeComponent c : members) {
            text.getDocument().remove(c.getOffset(), 1);
        }
        DrawingShape group = new DrawingShape(DrawingShape.GROUP,
                new Rectangle(unzoomed(all.x - textLeft()), unzoomed(all.y - viewRect(first).y), unzoomed(all.width),
                        unzoomed(all.height)));
        group.getProperties().setBoolean(ShapeProperties.FLOATING, true);
        group.setZ(z);
        group.setChildren(children);
        text.getDocument().insertString(first, " ", attributes(group));
        return first;
    }

    /** Replaces a selected group by its shapes, anchored where the group was. */
    private void ungroup(int offset) throws BadLocationException {
        DrawingShape group = getShapeAt(offset);
        if (!group.isGroup()) {
            return;
        }
        Rectangle g = group.getBounds();
        DrawingShape[] children = group.getChildren();
        // the shapes above the group stay above its children
        for (ShapeComponent c : components) {
            if (c.getShape().getZ() > group.getZ()) {
                DrawingShape above = c.getShape().copy();
                above.setZ(above.getZ() + children.length - 1);
                replace(c.getOffset(), above);
            }
        }
        text.getDocument().remove(offset, 1);
        for (int i = children.length - 1; i >= 0; i--) {
            DrawingShape shape = children[i].copy();
            shape.getBounds().translate(g.x, g.y);
            shape.getProperties().setBoolean(ShapeProperties.FLOATING, true);
            shape.getProperties().setBoolean(ShapeProperties.BEHIND_TEXT, group.isBehindText());
            shape.setZ(group.getZ() + i);
            text.getDocument().insertString(offset, " ", attributes(shape));
        }
    }
}
