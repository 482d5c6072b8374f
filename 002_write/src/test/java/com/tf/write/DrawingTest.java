/*
 * Drives a started editor through its drawing features: placing shapes, stacking and grouping
 * them, putting them in front of or behind text, inserting pictures, text boxes and objects, and
 * checking that they follow view and zoom changes. Each test calls open first, which sets ed and
 * records b, and most helpers measure document offsets from b. Shapes are read in two ways:
 * shapes() lists the ShapeComponent children of the selection component in stacking order, and
 * shapeAt reads the DrawingShape held in the attributes of the character at b plus an offset.
 * tearDown calls closeAll after every test.
 */
package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeComponent;
import com.tf.drawing.ShapeProperties;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.util.ComponentUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.text.AttributeSet;

import org.junit.After;
import org.junit.Test;

public class DrawingTest {

    /**
     * Editor under test, set only by open; every helper that uses ed or s() needs open to have run
     * first.
     */
    WriteEditor ed;
    /** Where the body starts. */
    int b;

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    void open() throws Exception {
        ed = start(null);
        // The caret offset right after start is taken as where the body begins, so shapeAt, type
        // and the selections below all count from it.
        b = sel(ed).getCaretPosition();
    }

    Selection s() {
        // Fetched from the editor state on each call rather than kept, so it is whatever Selection
        // the state holds at that moment.
        return ed.getEditorState().getSelection();
    }

    /** Sends a mouse event to c, as AWT does. */
    static void mouse(Component c, int id, int x, int y, int mods) throws Exception {
        // The event has click count 1 and no popup trigger, and it is dispatched straight to c
        // inside edt. settle follows it, as with every other input here, before anything is read.
        edt(() -> {
            c.dispatchEvent(new MouseEvent(c, id, 0, mods, x, y, 1, false));
            return null;
        });
        settle();
    }

    /** Drags the size handle of c from x to x + dx. */
    static void resize(Component c, int x, int dx) throws Exception {
        // All three events are at y = height - 2, just above c's bottom edge; for an 80-pixel-tall
        // shape that is y = 78. Only x moves, from x to x + dx, and the release happens at the
        // dragged point.
        mouse(c, MouseEvent.MOUSE_PRESSED, x, c.getHeight() - 2, 0);
        mouse(c, MouseEvent.MOUSE_DRAGGED, x + dx, c.getHeight() - 2, 0);
        mouse(c, MouseEvent.MOUSE_RELEASED, x + dx, c.getHeight() - 2, 0);
    }

    /** The floating shapes on screen, topmost first. */
    List<ShapeComponent> shapes() throws Exception {
        return edt(() -> {
            // AWT paints lower-indexed children on top, so walking the direct children in
            // container order yields the shapes topmost first.
            List<ShapeComponent> l = new ArrayList<ShapeComponent>();
            for (Component c : s().getComponents())
                if (c instanceof ShapeComponent)
                    l.add((ShapeComponent) c);
            return l;
        });
    }

    /** The shape types on screen, topmost first. */
    String order() throws Exception {
        // Appends each shape's type with no separator, so a single equality checks the whole
        // stack.
        String o = "";
        for (ShapeComponent c : shapes())
            o += c.getShape().getShapeType();
        return o;
    }

    DrawingShape shapeAt(int offset) throws Exception {
        // A character whose attributes lack SHAPE gives null, so a plain letter at b + offset can
        // be told apart from a shape's character.
        AttributeSet a = sel(ed).getDocument().getCharacterElement(b + offset).getAttributes();
        return a.isDefined(ElementUtil.SHAPE) ? ElementUtil.getShape(a) : null;
    }

    boolean enabled(String action) throws Exception {
        // settle runs first, so an enabled state changed by earlier events is current when the
        // action is read from the editor's table.
        settle();
        return ed.getActionTable().get(action).isEnabled();
    }

    void type(String text, int caret) throws Exception {
        edt(() -> {
            // Replaces the current selection with text, then moves the caret to b + caret, so a
            // shape inserted next lands at that offset.
            s().replaceSelection(text);
            s().setCaretPosition(b + caret);
            return null;
        });
        settle();
    }

    static String text(DrawingShape box) throws Exception {
        return box.getText().getText(0, box.getText().getLength());
    }

    @Test
    public void drawsShapesOrdersAndGroupsThem() throws Exception {
        open();
        // No shape exists yet, so stacking starts out disabled. One new shape enables
        // DrawingToFront, while grouping stays off until a second shape is selected.
        assertFalse(enabled("DrawingToFront"));
        click(ed, "RECTANGLE");
        assertEquals(10, sel(ed).getSelectionType());
        assertTrue(enabled("DrawingToFront"));
        assertFalse(enabled("DrawingGroup"));
        // a new shape does not replace the selected one
        click(ed, "ELLIPSE");
        click(ed, "LINE");
        assertEquals("321", order());
        // the bottom rectangle one step up, to the top, to the bottom; the line one step down
        mouse(shapes().get(2), MouseEvent.MOUSE_PRESSED, 20, 20, 0);
        click(ed, "DrawingForward");
        assertEquals("312", order());
        click(ed, "DrawingToFront");
        assertEquals("132", order());
        click(ed, "DrawingToBack");
        assertEquals("321", order());
        // Now the topmost shape goes one step down: 321 becomes 231.
        mouse(shapes().get(0), MouseEvent.MOUSE_PRESSED, 20, 20, 0);
        click(ed, "DrawingBackward");
        assertEquals("231", order());
        // shift-click adds the rectangle; the group and its parts keep their place in the stack
        mouse(shapes().get(2), MouseEvent.MOUSE_PRESSED, 20, 20, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(enabled("DrawingGroup"));
        assertFalse(enabled("DrawingUngroup"));
        click(ed, "DrawingGroup");
        assertEquals("26", order());
        assertTrue(enabled("DrawingUngroup"));
        click(ed, "DrawingUngroup");
        assertEquals("231", order());
        assertFalse(enabled("DrawingUngroup"));
    }

    /** The dark pixels the editor shows inside shape c. */
    int darkPixelsIn(ShapeComponent c) throws Exception {
        // The whole selection component is painted into an offscreen RGB image, because only the
        // pixels the editor actually shows tell whether text covers the shape.
        return edt(() -> {
            BufferedImage img = new BufferedImage(s().getWidth(), s().getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            s().paint(g);
            g.dispose();
            int n = 0;
            // Scans c's bounds with an 8-pixel margin on each side, which leaves the frame out; a
            // 100 x 80 shape is scanned over 84 x 64 pixels. A pixel counts when its blue byte is
            // below 100.
            for (int x = c.getX() + 8; x < c.getX() + c.getWidth() - 8; x++)
                for (int y = c.getY() + 8; y < c.getY() + c.getHeight() - 8; y++)
                    if ((img.getRGB(x, y) & 0xff) < 100)
                        n++;
            return n;
        });
    }

    @Test
    public void shapeInFrontOfOrBehindText() throws Exception {
        open();
        // Three lines of 30 wide letters lie under the rectangle's area. In front of the text no
        // dark pixel may show inside it; behind the text more than 50 must.
        String line = "MMMMMMMMMMMMMMMMMMMMMMMMMMMMMM\n";
        type(line + line + line, 0);
        click(ed, "RECTANGLE");
        ShapeComponent c = shapes().get(0);
        assertEquals(0, darkPixelsIn(c));
        click(ed, "DrawingBehindText");
        assertTrue(shapeAt(0).isBehindText());
        assertTrue(darkPixelsIn(c) > 50);
        click(ed, "DrawingFrontText");
        assertEquals(0, darkPixelsIn(c));
    }

    @Test
    public void escLeavesShapeSelectionAndPreview() throws Exception {
        open();
        click(ed, "RECTANGLE");
        assertTrue(sel(ed).isDrawingSelected());
        // The first cancel drops the shape selection and leaves the caret at b + 1, one past where
        // the rectangle was placed. The same action fired in print preview leaves preview.
        fire(ed, "DrawingCancel");
        assertEquals(0, sel(ed).getSelectionType());
        assertEquals(b + 1, sel(ed).getCaretPosition());
        assertEquals(0, sel(ed).getDrawingSurface().getSelectedShapes().length);
        fire(ed, "PrintPreview");
        assertTrue(sel(ed).isPreviewMode());
        fire(ed, "DrawingCancel");
        assertFalse(sel(ed).isPreviewMode());
    }

    @Test
    public void insertsPickedPhotoToolbarAndCrop() throws Exception {
        open();
        // The caret is left between a and b, at b + 1, which is where the picture goes.
        type("ab", 1);
        // nothing found: a notice, nothing inserted
        clickLater(ed, "DrawingInsertFlickrImage");
        fill("nosuchphoto");
        // The first OK submits the search and the second closes the notice; the document must
        // still read ab.
        press("OK");
        press("OK");
        assertEquals("ab", sel(ed).getDocument().getText(b, 2));
        clickLater(ed, "DrawingInsertFlickrImage");
        // An empty query fills the list, and index 1 picks its second entry. That image is
        // compared with the bundled lake.png at pixel (80, 60).
        fill("");
        press("OK");
        JList list = find(dialog(), JList.class, null);
        edt(() -> {
            list.setSelectedIndex(1);
            return null;
        });
        press("OK");
        DrawingShape pic = shapeAt(1);
        BufferedImage lake = ImageIO.read(getClass().getResource("/photos/lake.png"));
        assertEquals(DrawingShape.PICTURE, pic.getShapeType());
        assertEquals(lake.getRGB(80, 60), pic.getImage().getRGB(80, 60));
        // The picture's character sits between a and b, and getText reads it as a space.
        assertEquals("a b", sel(ed).getDocument().getText(b, 3));
        assertEquals(9, sel(ed).getSelectionType());
        // the picture toolbar hides and shows; hidden stays hidden after a preview
        Component bar = ed.getControlBar(6);
        assertTrue(bar.isShowing() && enabled("PictureToolbar"));
        click(ed, "PictureToolbar");
        // Hiding must both take the bar off screen and clear the editor's flag. A preview round
        // trip then must not bring the bar back.
        assertFalse(bar.isShowing() || ed.getEditorFlags().pictureToolbarVisible);
        fire(ed, "PrintPreview");
        fire(ed, "PreviewClose");
        assertFalse(bar.isShowing());
        // Selects just the picture's character, so the toggle applies to the picture again.
        sel(ed).select(b + 1, b + 2);
        click(ed, "PictureToolbar");
        assertTrue(bar.isShowing() && ed.getEditorFlags().pictureToolbarVisible);
        // floating, the picture is scaled by resizing, cropped in crop mode
        click(ed, "DrawingFrontText");
        ShapeComponent c = shapes().get(0);
        // A drag 20 pixels to the left while not cropping narrows the frame to 140 and leaves the
        // right crop at 0, so the image is scaled. In crop mode the same drag narrows it to 120
        // and sets a right crop instead.
        resize(c, 158, -20);
        assertEquals(140, shapeAt(1).getBounds().width);
        assertEquals(0, shapeAt(1).getCrop().right);
        click(ed, "CROP");
        assertTrue(ed.getEditorFlags().cropVisible);
        resize(c, 138, -20);
        assertEquals(120, shapeAt(1).getBounds().width);
        assertTrue(shapeAt(1).getCrop().right > 0);
        sel(ed).setCaretPosition(b);
        // With the caret back in plain text at b, the picture toolbar action must be disabled.
        assertFalse(enabled("PictureToolbar"));
    }

    @Test
    public void pictureInFrontOfTextShowsOnce() throws Exception {
        open();
        type("ab\nc", 1);
        clickLater(ed, "DrawingInsertFlickrImage");
        fill("");
        press("OK");
        // The second OK accepts the list with no index chosen.
        press("OK");
        click(ed, "DrawingFrontText");
        int h = shapes().get(0).getHeight();
        // the first line no longer holds the picture
        assertTrue(edt(() -> s().modelToView(b + 4).y - s().modelToView(b).y) < h / 2);
    }

    @Test
    public void textBoxesAndDirection() throws Exception {
        open();
        type("Hi there", 0);
        click(ed, "TextBoxHorizontal");
        // With nothing selected, the horizontal box is created empty, and the text component found
        // inside it takes the typing as the shape's text.
        Selection inner = find(shapes().get(0), Selection.class, null);
        edt(() -> {
            inner.replaceSelection("typed");
            return null;
        });
        assertEquals(6, inner.getSelectionType());
        assertEquals(DrawingShape.TEXT_BOX, shapeAt(0).getShapeType());
        assertEquals("typed", text(shapeAt(0)));
        // vertical takes the selected text
        sel(ed).select(b + 2, b + 5);
        click(ed, "TextBoxVertical");
        // Selecting b + 2 to b + 5 of "Hi there" takes "i t" into the vertical box. The body now
        // reads "H", then the new box's character at b + 2, then "here".
        assertEquals("H here", sel(ed).getDocument().getText(b + 1, 6));
        DrawingShape box = shapeAt(2);
        assertEquals("i t", text(box));
        assertTrue(box.getProperties().getBoolean(ShapeProperties.VERTICAL));
        assertTrue(box.getBounds().height > box.getBounds().width);
        // Text direction: horizontal
        fireLater(ed, "TextDirection");
        // The dialog's radio button is found by its component name. The box is read again at b + 2
        // after OK, so the checks see its new properties and bounds.
        AbstractButton h = (AbstractButton) ComponentUtil.findComponent(dialog(), "horizontal");
        edt(() -> {
            h.doClick();
            return null;
        });
        press("OK");
        box = shapeAt(2);
        assertFalse(box.getProperties().getBoolean(ShapeProperties.VERTICAL));
        assertTrue(box.getBounds().height < box.getBounds().width);
    }

    @Test
    public void verticalTextBoxRunsDown() throws Exception {
        open();
        type("Words", 0);
        sel(ed).select(b, b + 5);
        click(ed, "TextBoxVertical");
        Selection inner = find(shapes().get(0), Selection.class, null);
        // Offsets 0 and 4 are the first and last letters of "Words". The last must lie below the
        // first yet within the box's height, which shows the text runs downward.
        int[] y = edt(() -> new int[] {inner.modelToView(0).y, inner.modelToView(4).y, inner.getHeight()});
        assertTrue(y[1] > y[0] && y[1] < y[2]);
    }

    @Test
    public void shapeKeepsItsPlaceBesideTheText() throws Exception {
        open();
        click(ed, "RECTANGLE");
        // In both layouts the shape's x must equal the x at which offset b is drawn.
        for (String view : new String[] {"ViewPrintLayout", "ViewNormal"}) {
            fire(ed, view);
            assertEquals((int) edt(() -> s().modelToView(b).x), shapes().get(0).getX());
        }
    }

    /** The offsets under the upper and lower right corner of c. */
    int[] cornersOn(ShapeComponent c) throws Exception {
        // Maps points one pixel inside c's upper and lower right corners to document offsets.
        // Equal results before and after a zoom change mean the shape covers the same text.
        return edt(() -> new int[] {s().viewToModel2D(new Point(c.getX() + c.getWidth() - 1, c.getY() + 1)),
                s().viewToModel2D(new Point(c.getX() + c.getWidth() - 1, c.getY() + c.getHeight() - 1))});
    }

    @Test
    public void shapeFollowsTheZoom() throws Exception {
        open();
        String line = "alpha beta gamma delta epsilon zeta\n";
        // Seven lines of text, with the caret at b + 8, inside "beta" on the first line, where the
        // rectangle goes.
        type(line + line + line + line + line + line + line, 8);
        click(ed, "RECTANGLE");
        int[] on = cornersOn(shapes().get(0));
        fire(ed, "PrintPreview");
        // The preview scale must differ from 1 by more than 0.1; otherwise unchanged corner
        // offsets would prove nothing.
        assertNotEquals(1f, ed.getEditorState().getEditorView().getScale(), 0.1f);
        assertArrayEquals(on, cornersOn(shapes().get(0)));
    }

    /** A text box's text is drawn at the zoom in use, as its frame is. */
    @Test
    public void textBoxTextFollowsTheZoom() throws Exception {
        open();
        type("Words", 0);
        sel(ed).select(b, b + 5);
        click(ed, "TextBoxHorizontal");
        Selection inner = find(shapes().get(0), Selection.class, null);
        // w is the drawn width of "Words" before preview. Afterwards it must equal w times the
        // scale within 2 pixels; for example, 60 at scale 0.5 must become 30.
        int w = edt(() -> inner.modelToView(5).x - inner.modelToView(0).x);
        fire(ed, "PrintPreview");
        settle();
        float zoom = ed.getEditorState().getEditorView().getScale();
        assertEquals(w * zoom, edt(() -> inner.modelToView(5).x - inner.modelToView(0).x), 2);
    }

    /**
     * A text box just wide enough for its line keeps that line, and its text its place in the
     * frame, in Print Preview at whole page, 75% and 186%.
     */
    @Test
    public void textBoxKeepsItsLinesAtOtherZooms() throws Exception {
        open();
        type("Box words here", 0);
        sel(ed).select(b, b + 14);
        click(ed, "TextBoxHorizontal");
        ShapeComponent box = shapes().get(0);
        Selection inner = find(box, Selection.class, null);
        int w = edt(() -> inner.modelToView(14).x - inner.modelToView(0).x);
        // 14 from the frame to the text on each side, and the caret's pixel
        resize(box, box.getWidth() - 2, w + 29 - box.getWidth());
        fire(ed, "PrintPreview");
        // null keeps the zoom that preview opens with; the other two values are picked in the
        // preview zoom combo by the ListsNotesTest helper.
        for (String zoom : new String[] {null, "75%", "186%"}) {
            if (zoom != null) {
                ListsNotesTest.zoom((JComboBox) ComponentUtil.findComponent(ed.getControlBar(5), "PreviewZoom"), zoom);
            }
            float z = ed.getEditorState().getEditorView().getScale();
            // The text's start is inner's x within the box plus offset 0's x inside inner, and it
            // must be 14 times the scale within a pixel. Offsets 0 and 13 must share a y, so the
            // line did not wrap; the zoom label serves as the failure message.
            assertEquals(14 * z, edt(() -> inner.getX() + inner.modelToView(0).x), 1);
            assertEquals(zoom, 0, (int) edt(() -> inner.modelToView(13).y - inner.modelToView(0).y));
        }
    }

    /** Delete just before a shape's anchor removes the next letter, not the shape. */
    @Test
    public void deleteBeforeAShapeRemovesTheNextLetter() throws Exception {
        open();
        type("ab", 1);
        click(ed, "RECTANGLE");
        // The rectangle's character is at b + 1, between a and b. One Delete there must keep the
        // shape and remove b, so the paragraph's newline moves to b + 2.
        edt(() -> { s().setCaretPosition(b + 1); return null; });
        keys(s(), 0, KeyEvent.VK_DELETE, 1);
        assertNotNull(shapeAt(1));
        assertEquals("\n", s().getDocument().getText(b + 2, 1));
    }

    @Test
    public void textBoxBesideSelectedShape() throws Exception {
        open();
        click(ed, "RECTANGLE");
        click(ed, "TextBoxHorizontal");
        // With the rectangle still selected, the new text box goes beside it rather than replacing
        // it: the rectangle stays at b, and the empty box sits at b + 1.
        assertEquals(DrawingShape.RECTANGLE, shapeAt(0).getShapeType());
        assertEquals("", text(shapeAt(1)));
    }

    @Test
    public void insertAppletPlacesDescribedObject() throws Exception {
        open();
        // The class name is entered by fill and the width by the dialog's spinner. The height is
        // not set by the test and must come out as 100.
        fireLater(ed, "InsertApplet");
        fill("demo.Clock");
        JSpinner w = find(dialog(), JSpinner.class, null);
        edt(() -> {
            w.setValue(Integer.valueOf(300));
            return null;
        });
        press("OK");
        DrawingShape obj = shapeAt(0);
        assertEquals(DrawingShape.OBJECT, obj.getShapeType());
        assertEquals("demo.Clock", obj.getProperties().get(ShapeProperties.LABEL));
        assertEquals(300, obj.getBounds().width);
        assertEquals(100, obj.getBounds().height);
    }
}
