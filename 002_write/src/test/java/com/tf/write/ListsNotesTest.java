/*
 * GUI tests for paragraph indents and numbered lists, tab stops, drop caps, page breaks, headers
 * and footers, notes, page fields, print preview zoom and caret keys that stay in their own part
 * of the document. Each test starts its own editor, and tearDown closes all windows after it. The
 * static helpers are package-visible and run document and view calls on the event thread; type()
 * returns the offset where its text begins, and later selections are counted from that offset.
 * Several checks paint the editor or its ruler into an image and compare pixels, so they depend on
 * painted output.
 */
package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import com.tf.write.model.ContentType;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.ListUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.view5.PageView;
import com.tf.write.util.ComponentUtil;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.Utilities;

import org.junit.After;
import org.junit.Test;

public class ListsNotesTest {

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /** A blank window with the text typed at its caret; returns where the text starts. */
    static int type(WriteEditor ed, String text) throws Exception {
        Selection s = sel(ed);
        // Inserts with null attributes on the event thread and returns the offset held by the
        // caret just before the insert. Unlike select(), it does not settle.
        return edt(() -> { int p = s.getCaretPosition(); s.getDocument().insertString(p, text, null); return p; });
    }

    static void select(WriteEditor ed, int mark, int dot) throws Exception {
        Selection s = sel(ed);
        // setCaretPosition places the mark and moveCaretPosition moves the dot, so dot < mark
        // selects backwards; settle() lets queued updates run before the test reads state.
        edt(() -> { s.setCaretPosition(mark); s.moveCaretPosition(dot); return null; });
        settle();
    }

    static Element para(WriteEditor ed, int off) throws Exception {
        return sel(ed).getDocument().getParagraphElement(off);
    }

    static int left(WriteEditor ed, int off) throws Exception {
        // The indent is resolved through the document's formats, not taken from the paragraph's
        // own attribute alone.
        return ElementUtil.getLeftIndent(para(ed, off).getAttributes(), sel(ed).getDocument().getFormats());
    }

    static String label(WriteEditor ed, int off) throws Exception {
        Element p = para(ed, off);
        return edt(() -> ListUtil.getLabel(p));
    }

    static ContentType area(WriteEditor ed) throws Exception {
        return sel(ed).getContentArea();
    }

    /** The ruler as painted, and (at index 0) its row of inch marks only. */
    static int[][] ruler(WriteEditor ed) throws Exception {
        Component r = ed.getEditorState().getEditorView().getRuler();
        return edt(() -> {
            int w = r.getWidth(), h = r.getHeight();
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            r.paint(img.getGraphics());
            return new int[][] { img.getRGB(0, h - 8, w, 1, null, 0, w), img.getRGB(0, 0, w, h, null, 0, w) };
        });
    }

    @Test
    public void indentPromoteAndRestartNumbering() throws Exception {
        WriteEditor ed = start(null);
        int p = type(ed, "a\nb\nc\nd\ne");
        // "a\nb\nc\nd\ne" puts its paragraphs at p, p+2, p+4, p+6 and p+8, so p to p+3 covers "a"
        // and "b".
        select(ed, p, p + 3);
        click(ed, "IncreaseIndent");
        assertEquals(400, left(ed, p));
        assertEquals(400, left(ed, p + 2));
        select(ed, p, p);
        for (int i = 0; i < 20; i++)
            fire(ed, "IncreaseIndent");
        // 12240 wide, margins 1800: the indent stops where 720 twips of text would no longer fit
        assertEquals(7600, left(ed, p));

        select(ed, p + 4, p + 9);
        // p+4 to p+9 covers "c", "d" and "e", numbered 1. to 3.
        fire(ed, "Numbering");
        assertEquals("1.", label(ed, p + 4));
        assertEquals("3.", label(ed, p + 8));
        assertEquals(720, left(ed, p + 8));
        // in the list's first paragraph the whole list shifts, and the ruler's marks with it
        select(ed, p + 4, p + 4);
        int[][] before = ruler(ed);
        fire(ed, "IncreaseIndent");
        int[][] after = ruler(ed);
        // The list moves by one 400 step, from 720 to 1120, for every item alike.
        assertEquals(1120, left(ed, p + 4));
        assertEquals(1120, left(ed, p + 8));
        // The inch-mark row stays the same, while the whole painted ruler changes.
        assertArrayEquals(before[0], after[0]);
        assertFalse(Arrays.equals(before[1], after[1]));
        // in a later one the paragraph goes one level deeper and is numbered there
        select(ed, p + 6, p + 6);
        fire(ed, "IncreaseIndent");
        assertEquals("a.", label(ed, p + 6));
        assertEquals(1840, left(ed, p + 6));
        assertEquals("2.", label(ed, p + 8));
        click(ed, "Promote");
        assertEquals("2.", label(ed, p + 6));
        assertEquals(1120, left(ed, p + 6));

        select(ed, p + 8, p + 8);
        fire(ed, "RestartNumbering");
        assertEquals("1.", label(ed, p + 8));
        assertEquals("2.", label(ed, p + 6));

        // a paragraph after one that is not in the list goes one level deeper too, alone or selected with others
        ed = start(null);
        p = type(ed, "a\nb\nc\nd\ne\nf");
        select(ed, p, p + 11);
        fire(ed, "Numbering");
        // Numbering fired again on "b" and "e" takes them out of the list, so "c" and "f" each
        // follow a paragraph outside it.
        for (int off : new int[] {p + 2, p + 8}) {
            select(ed, off, off);
            fire(ed, "Numbering");
        }
        select(ed, p + 4, p + 7);
        fire(ed, "IncreaseIndent");
        select(ed, p + 10, p + 10);
        fire(ed, "IncreaseIndent");
        for (int off : new int[] {p + 4, p + 6, p + 10})
            assertEquals(1440, left(ed, off));
    }

    @Test
    public void numberingParagraphsFromRtf() throws Exception {
        // Both RTF paragraphs are read with zero left and first-line indents.
        WriteEditor ed = start(write("list.rtf", "{\\rtf1\\ansi\\pard\\li0\\fi0 Alpha\\par\\pard\\li0\\fi0 Beta\\par}").getPath());
        Selection s = sel(ed);
        int p = edt(() -> s.getText().indexOf("Alpha"));
        // "Alpha" plus its paragraph end is 6 characters, so p to p+7 reaches into "Beta".
        select(ed, p, p + 7);
        fire(ed, "Numbering");
        // the list level's indent, not the RTF reader's 0, so the number hangs left of the text
        assertEquals(720, left(ed, p));
        assertEquals(720, left(ed, p + 6));
    }

    @Test
    public void tabsAndDropCap() throws Exception {
        WriteEditor ed = start(null);
        int p = type(ed, "Write");
        select(ed, p, p);
        fireLater(ed, "Tab");
        fill("1.5");
        press("Set");
        press("OK");
        int[] stops = ElementUtil.getTabStops(para(ed, p).getAttributes(), sel(ed).getDocument().getFormats()).getStops();
        // The 1.5 entered becomes a stop at 2160, that is 1440 per unit entered.
        assertArrayEquals(new int[] { 2160 }, stops);

        fireLater(ed, "DropCap");
        press("Dropped");
        JSpinner lines = find(dialog(), JSpinner.class, null);
        edt(() -> { lines.setValue(2); return null; });
        press("OK");
        Element first = sel(ed).getDocument().getCharacterElement(p);
        // DROP_CAP holds the line count from the spinner. The letter is set at twice the
        // paragraph's font size, and the first character run ends after one character, so only the
        // letter is dropped.
        assertEquals(2, first.getAttributes().getAttribute(ElementUtil.DROP_CAP));
        assertEquals(2 * StyleConstants.getFontSize(para(ed, p).getAttributes()),
                StyleConstants.getFontSize(first.getAttributes()));
        assertEquals(p + 1, first.getEndOffset());
    }

    @Test
    public void dropCapDropsOverLines() throws Exception {
        WriteEditor ed = start(null);
        int p = type(ed, "Write ".repeat(150));
        Selection s = sel(ed);
        // x of the letter, of the text after it and of the next three lines; then y of the four lines
        Body<int[]> rows = () -> {
            // r[0] is the letter's x; r[1] and r[5] are the x and y after it; r[2..4] and r[6..8]
            // are the x and y of the next three rows.
            int[] r = new int[9];
            Rectangle a = s.modelToView2D(p).getBounds(), b = s.modelToView2D(p + 1).getBounds();
            r[0] = a.x;
            r[1] = b.x;
            r[5] = b.y;
            for (int i = 2, off = p + 1; i < 5; i++) {
                // The row end plus one is the first offset of the following row.
                off = Utilities.getRowEnd(s, off) + 1;
                Rectangle c = s.modelToView2D(off).getBounds();
                r[i] = c.x;
                r[i + 4] = c.y;
            }
            return r;
        };
        select(ed, p, p);
        fireLater(ed, "DropCap");
        press("Dropped");
        press("OK");
        int[] r = edt(rows);
        // the two lines below the first start after the letter, the fourth at the margin again
        assertEquals(r[1], r[2]);
        assertEquals(r[1], r[3]);
        assertEquals(r[0], r[4]);
        // the first line is no higher than the others
        assertEquals(r[7] - r[6], r[6] - r[5]);

        fireLater(ed, "DropCap");
        press("None");
        press("OK");
        r = edt(rows);
        // With None the second row starts at the letter's x again.
        assertEquals(r[0], r[2]);
    }

    @Test
    public void breakHeaderFooterAndNotes() throws Exception {
        WriteEditor ed = start(null);
        int p = type(ed, "ab");
        Selection s = sel(ed);
        fire(ed, "ViewPrintLayout");
        assertEquals(1, s.getPageLayout().getPageCount());
        select(ed, p + 1, p + 1);
        fireLater(ed, "InsertBreak");
        press("OK");
        // The break is placed at p+1, between "a" and "b", and pushes "b" past p+3 onto page 2.
        assertEquals(2, (int) edt(() -> s.getPageLayout().getPageCount()));
        assertEquals(2, (int) edt(() -> s.getPageLayout().getPageOf(p + 3)));

        Action hf = ed.getActionTable().get("ViewHeaderFooter");
        // Not TRUE, rather than FALSE, so a SELECTED_KEY that was never set also passes.
        assertNotEquals(Boolean.TRUE, hf.getValue(Action.SELECTED_KEY));
        fire(ed, "ViewHeaderFooter");
        assertEquals(ContentType.HEADER, area(ed));
        assertEquals(Boolean.TRUE, hf.getValue(Action.SELECTED_KEY));
        // bar 8 shows while the caret is in a header or footer, bar 7 while it is in a note
        click(ed, "SwitchBTNHeaderNFooter");
        assertEquals(ContentType.FOOTER, area(ed));
        click(ed, "SwitchBTNHeaderNFooter");
        assertEquals(ContentType.HEADER, area(ed));

        select(ed, p, p);
        assertFalse(ed.getControlBar(8).isShowing());
        fire(ed, "InsertFootnote");
        assertEquals(ContentType.FOOTNOTE, area(ed));
        click(ed, "ViewFootnotes");
        // ViewFootnotes from inside a note returns to the body at the note's reference, offset p,
        // and hides bar 7.
        assertEquals(ContentType.MAIN_DOCUMENT, area(ed));
        assertFalse(ed.getControlBar(7).isShowing());
        assertEquals(p, s.getCaretPosition());
        fire(ed, "ViewFootnotes");
        assertEquals(ContentType.FOOTNOTE, area(ed));

        // a selection from a note into the body: no page break offered
        int note = s.getCaretPosition();
        // The mark is in the footnote and the dot at p in the body.
        select(ed, note, p);
        fireLater(ed, "InsertBreak");
        assertFalse(find(dialog(), JRadioButton.class, "Page break").isEnabled());
        press("Cancel");

        select(ed, p + 1, p + 1);
        fire(ed, "InsertEndnote");
        assertEquals(ContentType.ENDNOTE, area(ed));
        select(ed, p, p);
        // With both note kinds present a choice opens, and "Endnotes" moves into the endnote.
        fireLater(ed, "ViewFootnotes");
        press("Endnotes");
        assertEquals(ContentType.ENDNOTE, area(ed));
    }

    /** Backspace after a page break removes it and keeps the paragraph after it; Ctrl+Z brings it back. */
    @Test
    public void backspaceAfterAPageBreakRemovesIt() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int p = type(ed, "First\nSecond\nThird");
        fire(ed, "ViewPrintLayout");
        // p+6 is the start of "Second".
        select(ed, p + 6, p + 6);
        fireLater(ed, "InsertBreak");
        press("OK");
        keys(s, 0, KeyEvent.VK_BACK_SPACE, 1);
        assertFalse(ElementUtil.isPageBreak(para(ed, p + 6).getAttributes()));
        // The break is gone and the text fits on one page; the undo below restores both.
        assertEquals(1, (int) edt(() -> s.getPageLayout().getPageCount()));
        keys(s, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, 1);
        assertEquals(2, (int) edt(() -> s.getPageLayout().getPageCount()));
        // Backspace at the start of a table's first cell keeps the break before the table.
        select(ed, p + 7, p + 7);
        fire(ed, "InsertTable");
        keys(s, 0, KeyEvent.VK_BACK_SPACE, 1);
        assertEquals(2, (int) edt(() -> s.getPageLayout().getPageCount()));
    }

    static int[] pixels(Selection s, Rectangle r) throws Exception {
        return edt(() -> {
            BufferedImage img = new BufferedImage(s.getWidth(), s.getHeight(), BufferedImage.TYPE_INT_RGB);
            s.paint(img.getGraphics());
            // Paints the whole component off screen and returns the rectangle's pixels row by row;
            // BufferedImage.getRGB throws if the rectangle reaches outside the component.
            return img.getRGB(r.x, r.y, r.width, r.height, null, 0, r.width);
        });
    }

    /** "ab" on three pages in print layout, the caret at the end of the header "Head". */
    static void threePagesWithHeader(WriteEditor ed) throws Exception {
        type(ed, "ab");
        fire(ed, "ViewPrintLayout");
        // Each confirmed break adds a page: two breaks give three pages.
        fireLater(ed, "InsertBreak");
        press("OK");
        fireLater(ed, "InsertBreak");
        press("OK");
        fire(ed, "ViewHeaderFooter");
        type(ed, "Head");
    }

    @Test
    public void headerAndFooterShowOnEveryPage() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        threePagesWithHeader(ed);
        // The caret follows the typed "Head", so caret - 1 is its last letter and header - 3 is
        // its "H".
        int header = s.getCaretPosition() - 1;
        click(ed, "SwitchBTNHeaderNFooter");
        type(ed, "Foot");
        PageView v = edt(() -> (PageView) s.getUI().getRootView(s).getView(0));
        assertEquals(3, (int) edt(() -> s.getPageLayout().getPageCount()));
        // the footer in page 1's bottom margin, the header above the body, page 3 alike
        assertTrue(edt(() -> s.modelToView(s.getCaretPosition())).y < v.getPageTop(2));
        Rectangle h = edt(() -> s.modelToView(header).union(s.modelToView(header - 3)));
        assertTrue(h.y < edt(() -> s.modelToView(0)).y);
        int[] first = pixels(s, h);
        // More than one colour means the header area is not blank.
        assertTrue(Arrays.stream(first).distinct().count() > 1);
        // Shifted down by page 3's top, the same area must paint exactly as on page 1.
        h.translate(0, v.getPageTop(3));
        assertArrayEquals(first, pixels(s, h));
    }

    /** A PAGE field in the footer shows each page's own number; its stored result stays "1". */
    @Test
    public void pageFieldInFooterShowsEachPagesNumber() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        threePagesWithHeader(ed);
        click(ed, "SwitchBTNHeaderNFooter");
        int foot = type(ed, "Page ");
        fireLater(ed, "FieldNumber");
        press("OK");
        PageView v = edt(() -> (PageView) s.getUI().getRootView(s).getView(0));
        // Spans from "Page " to the caret after the field, so the painted band includes the
        // number.
        Rectangle r = edt(() -> s.modelToView(foot).union(s.modelToView(s.getCaretPosition())));
        int[] first = pixels(s, r);
        r.translate(0, v.getPageTop(2));
        int[] second = pixels(s, r);
        r.translate(0, v.getPageTop(3) - v.getPageTop(2));
        // Pages 1 and 2 must differ, and so must pages 2 and 3.
        assertFalse(Arrays.equals(first, second) || Arrays.equals(second, pixels(s, r)));
        assertEquals("1", FieldsTest.result(s, FieldsTest.fields(s).get(0)));
    }

    /**
     * A page number in the footer is laid out as wide as the page count, also once pages are added
     * in Print Layout or Normal view, and is drawn in its place in Print Preview.
     */
    @Test
    public void footerPageNumberTakesThePageCountsWidth() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int p = type(ed, "ab");
        fire(ed, "ViewPrintLayout");
        fire(ed, "ViewHeaderFooter");
        click(ed, "SwitchBTNHeaderNFooter");
        type(ed, "Page ");
        fireLater(ed, "FieldNumber");
        press("OK");
        // Measures the field's result, from just after the separator to the field's end.
        Body<Integer> width = () -> {
            com.tf.write.model.field.FieldInfo f = FieldsTest.fields(s).get(0);
            return s.modelToView(f.getEndOffset()).x - s.modelToView(f.getSeparator() + 1).x;
        };
        int one = edt(width);
        edt(() -> { s.getDocument().insertString(p, "line\n".repeat(600), null); return null; });
        assertTrue(edt(() -> s.getPageLayout().getPageCount()) >= 10);
        // With ten or more pages the result holds two digits; the minus one allows for pixel
        // rounding.
        assertTrue(edt(width) >= 2 * one - 1);
        // Grown again in Normal view from one page, then in Print Layout the hidden code takes no room.
        fire(ed, "ViewNormal");
        // 600 copies of "line\n" are 3000 characters, so the removal leaves one page again.
        edt(() -> { s.getDocument().remove(p, 3000); return null; });
        fire(ed, "ViewPrintLayout");
        fire(ed, "ViewNormal");
        edt(() -> { s.getDocument().insertString(p, "line\n".repeat(600), null); return null; });
        fire(ed, "ViewPrintLayout");
        com.tf.write.model.field.FieldInfo f = FieldsTest.fields(s).get(0);
        // The field's code between its begin and its separator takes no width: both offsets share
        // one x.
        assertEquals(edt(() -> s.modelToView(f.getBegin()).x), edt(() -> s.modelToView(f.getSeparator() + 1).x));
        // At 55% in Print Preview the number is drawn in its own place, clear of "Page".
        fire(ed, "PrintPreview");
        zoom((JComboBox) ComponentUtil.findComponent(ed.getControlBar(5), "PreviewZoom"), "55%");
        Rectangle at = edt(() -> s.modelToView(f.getBegin()));
        // The low byte of a TYPE_INT_RGB pixel is blue; every pixel of the one-pixel column at the
        // field's begin must be light, so no ink is drawn there.
        assertTrue(Arrays.stream(pixels(s, new Rectangle(at.x, at.y, 1, at.height))).allMatch(c -> (c & 0xff) > 128));
    }

    /** At 150% in Print Preview a line's letters are drawn where it lays them out, up to its end. */
    @Test
    public void zoomedLettersStayInTheirPlaces() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        type(ed, "LongPara sentence 1 runs on and on. ".repeat(9));
        fire(ed, "PrintPreview");
        zoom((JComboBox) ComponentUtil.findComponent(ed.getControlBar(5), "PreviewZoom"), "150%");
        // Offset 0 is the body's start; the row end minus one is the first row's last letter.
        int last = edt(() -> Utilities.getRowEnd(s, 0)) - 1; // the row's last letter
        Rectangle r = edt(() -> s.modelToView(last)).union(edt(() -> s.modelToView(last + 1)));
        // The band reaches 30 px past the letter, so stray ink after it is caught.
        int[] band = pixels(s, new Rectangle(r.x, r.y, r.width + 30, r.height));
        int right = 0;
        for (int i = 0; i < band.length; i++)
            right = (band[i] & 0xff) < 128 ? Math.max(right, i % (r.width + 30)) : right;
        assertTrue("ink ends " + right + " px after the letter's start, which is " + r.width + " wide",
                right >= 1 && right <= r.width + 1);
    }

    /** A header clicked on page 2 is edited there: caret, view and page number stay on page 2. */
    @Test
    public void headerEditedOnThePageClicked() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        threePagesWithHeader(ed);
        PageView v = edt(() -> (PageView) s.getUI().getRootView(s).getView(0));
        // The caret's place at the end of the header on page 1; the click below reuses it, moved
        // down by page 2's top.
        Rectangle h = edt(() -> s.modelToView(s.getCaretPosition()));
        select(ed, 0, 0);
        // Press and release are queued in order, and settle() lets both run before the typing.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            EventQueue.invokeLater(() -> s.dispatchEvent(new MouseEvent(s, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                    h.x + 5, h.y + v.getPageTop(2) + 2, 1, false, MouseEvent.BUTTON1)));
        settle();
        type(ed, " two");
        assertEquals(ContentType.HEADER, area(ed));
        int y = edt(() -> s.modelToView(s.getCaretPosition())).y;
        // The caret's y must fall between the tops of pages 2 and 3.
        assertTrue(y > v.getPageTop(2) && y < v.getPageTop(3));
        assertEquals(2, (int) edt(() -> s.getPageLayout().getPageOf(s.getCaretPosition())));
    }

    /** A header clicked on page 3 is edited on page 1 once the document has only that page left. */
    @Test
    public void headerEditedOnThePageLeft() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        threePagesWithHeader(ed);
        PageView v = edt(() -> (PageView) s.getUI().getRootView(s).getView(0));
        Rectangle h = edt(() -> s.modelToView(s.getCaretPosition()));
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            EventQueue.invokeLater(() -> s.dispatchEvent(new MouseEvent(s, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                    h.x + 5, h.y + v.getPageTop(3) + 2, 1, false, MouseEvent.BUTTON1)));
        select(ed, 1, 1);
        // Ctrl+Shift+End selects from offset 1 to the end of the body, and Delete removes the
        // breaks with it.
        keys(s, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_END, 1);
        keys(s, 0, KeyEvent.VK_DELETE, 1);
        assertEquals(1, (int) edt(() -> s.getPageLayout().getPageCount()));
        fire(ed, "ViewHeaderFooter");
        // The header opens above page 2's top, on the one page left.
        assertTrue(edt(() -> s.modelToView(s.getCaretPosition())).y < v.getPageTop(2));
    }

    /** A header or footer taller than its margin: the body starts below the header, the footer ends on the page. */
    @Test
    public void tallHeaderAndFooterKeepOffTheBody() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        type(ed, "ab");
        fire(ed, "ViewPrintLayout");
        fire(ed, "ViewHeaderFooter");
        type(ed, "1\n2\n3\n4\nHead line 5");
        Rectangle head = edt(() -> s.modelToView(s.getCaretPosition()));
        // The body's first line starts at or below the bottom of the header's fifth line.
        assertTrue(edt(() -> s.modelToView(0)).y >= head.y + head.height);
        click(ed, "SwitchBTNHeaderNFooter");
        type(ed, "1\n2\n3\n4\nFoot line 5");
        PageView v = edt(() -> (PageView) s.getUI().getRootView(s).getView(0));
        Rectangle foot = edt(() -> s.modelToView(s.getCaretPosition()));
        assertTrue(foot.y + foot.height <= v.getPageTop(2) + 1); // page 1's bottom, zoomed and rounded
    }

    @Test
    public void bodyComesFirst() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        // type() returns 0, so the body starts the document and the header "Head" comes after it.
        assertEquals(0, type(ed, "ab\ncd"));
        fire(ed, "ViewHeaderFooter");
        type(ed, "Head");
        select(ed, 1, 1);
        keys(s, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_END, 1);
        // Ctrl+End stops at 5, the end of "ab\ncd", and does not run into the header.
        assertEquals(5, s.getCaretPosition());
        keys(s, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_HOME, 1);
        assertEquals(0, s.getCaretPosition());
        assertEquals(ContentType.MAIN_DOCUMENT, area(ed));
    }

    /** Presses the key through the editor's key bindings: the caret must stay at pos. */
    static void stays(WriteEditor ed, int pos, int code, int mods) throws Exception {
        Selection s = sel(ed);
        select(ed, pos, pos);
        keys(s, mods, code, 1);
        assertEquals(pos, s.getCaretPosition());
    }

    @Test
    public void arrowPageAndCtrlHomeKeysStayInTheirStory() throws Exception {
        WriteEditor ed = start(null);
        type(ed, "ab");
        fire(ed, "ViewHeaderFooter");
        int h = type(ed, "Head");
        for (String view : new String[] {"ViewNormal", "ViewWeb", "ViewPrintLayout"}) {
            fire(ed, view);
            // Offsets 0 and h are the starts of the body and the header, where Left and Up must
            // not move the caret; 2 and h+4 are their ends, where Right and Down must not move it.
            for (int pos : new int[] {0, 2, h, h + 4})
                for (int code : pos == 0 || pos == h ? new int[] {KeyEvent.VK_LEFT, KeyEvent.VK_UP}
                        : new int[] {KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN})
                    for (int mods : new int[] {0, InputEvent.CTRL_DOWN_MASK})
                        stays(ed, pos, code, mods);
            for (int mods : new int[] {0, InputEvent.SHIFT_DOWN_MASK}) {
                stays(ed, 2, KeyEvent.VK_PAGE_DOWN, mods);
                stays(ed, h, KeyEvent.VK_PAGE_UP, mods);
                stays(ed, h + 4, KeyEvent.VK_PAGE_DOWN, mods);
                stays(ed, h, KeyEvent.VK_HOME, mods | InputEvent.CTRL_DOWN_MASK);
            }
        }
        select(ed, h + 4, h + 4);
        // Ctrl+Home from the header's end goes to the header's start h, not to the body's 0.
        keys(sel(ed), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_HOME, 1);
        assertEquals(h, sel(ed).getCaretPosition());
    }

    @Test
    public void fittedPageFitsTheView() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        fire(ed, "ViewPrintLayout");
        // Widening the window to 1100 px lets the fitted page scale above 1.
        edt(() -> { ed.setSize(1100, ed.getHeight()); ed.validate(); return null; });
        settle();
        assertTrue(ed.getEditorState().getEditorView().getScale() > 1);
        assertTrue(s.getWidth() <= s.getParent().getWidth());
    }

    /** A document saved in print layout fits the view when Write starts with it. */
    @Test
    public void savedPrintLayoutFitsAtStart() throws Exception {
        WriteEditor ed = start(null);
        type(ed, "a\n".repeat(80));
        fire(ed, "ViewPrintLayout");
        String path = new java.io.File(TMP, "layout.wdoc").getPath();
        DocumentLoader.save(sel(ed), path);
        closeAll();
        Selection s = sel(start(path));
        // The view mode saved with the document is read back as 11.
        assertEquals(11, (int) edt(() -> s.getDocument().getProperty(ElementUtil.VIEW_MODE)));
        assertTrue(s.getWidth() <= s.getParent().getWidth());
    }

    /** Types the text into the zoom combo and presses Enter. */
    static void zoom(JComboBox combo, String text) throws Exception {
        // Queued with invokeLater, so if the entry raises a message dialog the test thread is not
        // left waiting for it to close.
        EventQueue.invokeLater(() -> combo.setSelectedItem(text));
        settle();
    }

    static String message() throws Exception {
        return String.valueOf(find(dialog(), JOptionPane.class, null).getMessage());
    }

    @Test
    public void printPreview() throws Exception {
        WriteEditor ed = start(null);
        type(ed, "Preview");
        fire(ed, "ViewWeb");
        EditorView v = ed.getEditorState().getEditorView();
        Selection s = sel(ed);
        float scale = v.getScale();
        float fit = edt(() -> ((PageView) s.getUI().getRootView(s).getView(0)).getFitPageScale());
        fire(ed, "PrintPreview");
        // The preview scale is the fitted scale cut to two decimals: a fit of 0.8765 gives (int)
        // 87.65 = 87, then 0.87.
        assertEquals((int) (fit * 100) / 100f, v.getScale(), 0.001);
        assertTrue(s.isPreviewMode());
        assertFalse(s.isEditable());
        assertTrue(ed.getControlBar(5).isVisible());
        assertFalse(ed.getControlBar(6).isVisible());
        assertFalse(ed.getActionTable().get("IncreaseIndent").isEnabled());
        assertTrue(ed.getActionTable().get("PreviewClose").isEnabled());

        JComboBox combo = (JComboBox) ComponentUtil.findComponent(ed.getControlBar(5), "PreviewZoom");
        zoom(combo, "50%");
        assertEquals(0.5f, v.getScale(), 0.001);
        zoom(combo, "abc");
        // A non-number is refused with a message asking for a whole number.
        assertTrue(message(), message().contains("whole number"));
        press("OK");
        zoom(combo, "900%");
        assertTrue(message(), message().contains("10 to 500"));
        press("OK");
        assertFalse(dialogShowing());
        // After both refusals the combo shows 50% again and the scale stays 0.5.
        assertEquals("50%", combo.getSelectedItem());
        assertEquals(0.5f, v.getScale(), 0.001);

        fire(ed, "PreviewClose");
        // Closing the preview restores the scale and the web view mode from before it.
        assertEquals(scale, v.getScale(), 0.001);
        assertEquals(12, v.getViewMode());
        assertTrue(s.isEditable());
        assertFalse(s.isPreviewMode());
        assertFalse(ed.getControlBar(5).isVisible());
        assertTrue(ed.getControlBar(6).isVisible());
        assertTrue(ed.getActionTable().get("IncreaseIndent").isEnabled());
        assertFalse(ed.getActionTable().get("ViewFootnotes").isEnabled());
    }
}
