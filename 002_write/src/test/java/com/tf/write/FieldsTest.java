/*
 * Drives a started editor through its field features: hyperlinks, blank, PAGE, NUMPAGES, BR and
 * table-of-contents fields, and how caret moves, Backspace, Delete, update and unlink treat a
 * field. Helpers type and move the caret inside edt, open dialogs with fireLater so the test
 * thread can fill them in, and find controls by component name. Fields are read back from
 * FieldNode.getFields as FieldInfo offsets. code is the text strictly between begin and separator,
 * and result is the text from after the separator up to end.
 */
package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.ui.dlg.Bookmark;
import com.tf.write.viewer.ui.dlg.BookmarkManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Test;

public class FieldsTest {

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /**
     * Looks a component up by its name through ComponentUtil.
     */
    static Component named(Container c, String id) {
        return ComponentUtil.findComponent(c, id);
    }

    static String text(Component c, String id) {
        // Casts the named component to a text component, so an id naming anything else throws
        // ClassCastException here.
        return ((JTextComponent) named((Container) c, id)).getText();
    }

    static void type(Selection s, String text) throws Exception {
        edt(() -> { s.replaceSelection(text); return null; });
    }

    static void caret(Selection s, int at) throws Exception {
        edt(() -> { s.setCaretPosition(at); return null; });
    }

    /** Types before, a PAGE field (Insert > Page Number... > OK), then after. */
    static void typeAroundPageField(WriteEditor ed, Selection s, String before, String after) throws Exception {
        // The page number dialog is accepted with its defaults, leaving a PAGE field at the caret
        // between before and after.
        type(s, before);
        fireLater(ed, "FieldNumber");
        press("OK");
        type(s, after);
    }

    static String text(Selection s, int from, int to) throws Exception {
        return s.getDocument().getText(from, to - from);
    }

    static java.util.List<FieldInfo> fields(Selection s) {
        return FieldNode.getFields(s.getDocument());
    }

    static String code(Selection s, FieldInfo f) throws Exception {
        // begin + 1 skips the opening mark and the separator itself is left out, so a PAGE code
        // reads " PAGE " with its spaces.
        return text(s, f.getBegin() + 1, f.getSeparator());
    }

    static String result(Selection s, FieldInfo f) throws Exception {
        // Starts one past the separator and stops before end, so "here" comes back without any
        // marks.
        return text(s, f.getSeparator() + 1, f.getEnd());
    }

    static String style(AttributeSet a) {
        // Returns the style's name only when STYLE holds a Style; an absent or other value gives
        // null.
        Object st = a.getAttribute(ElementUtil.STYLE);
        return st instanceof Style ? ((Style) st).getName() : null;
    }

    static boolean showsCode(Selection s, FieldInfo f) {
        return ElementUtil.isShowCode(s.getDocument().getCharacterElement(f.getBegin()).getAttributes());
    }

    static JDialog linkDialog(WriteEditor ed) throws Exception {
        // Whether the dialog opens as new or as Edit Hyperlink depends on where the caret or
        // selection is when the action fires.
        fireLater(ed, "InsertHyperlink");
        return dialog();
    }

    static void enter(JDialog d, String id, String value) throws Exception {
        edt(() -> {
            Component t = named(d, id);
            ((JTextComponent) t).setText(value);
            // setText alone sends no key events. The synthetic key release is what lets the dialog
            // recheck its fields, which the OK checks in these tests rely on.
            t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
            return null;
        });
    }

    static void clickIn(Container d, String id) throws Exception {
        edt(() -> { ((AbstractButton) named(d, id)).doClick(); return null; });
    }

    static boolean ok(JDialog d) throws Exception {
        return edt(() -> named(d, "IDC_BTN_OK").isEnabled());
    }

    static JDialog opens(JDialog d, String id, String title) throws Exception {
        // The button is clicked later on the event thread, because the dialog it opens would
        // otherwise hold up the test thread.
        EventQueue.invokeLater(() -> ((AbstractButton) named(d, id)).doClick());
        // Polls up to 100 times, sleeping 50 ms after each pass (about five seconds in all), for a
        // showing dialog with exactly that title, then fails with AssertionError.
        for (int n = 0; n < 100; n++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
        throw new AssertionError("no " + title);
    }

    static void answer(JDialog tip, String text) throws Exception {
        edt(() -> {
            find(tip, JTextComponent.class, null).setText(text);
            // null picks the Cancel button instead of OK.
            find(tip, AbstractButton.class, text == null ? "Cancel" : "OK").doClick();
            return null;
        });
    }

    /** Selects a row of the expanded tree: 1 top, 2 headings, 3 the first one... */
    static Object pick(JDialog d, int row) throws Exception {
        return edt(() -> {
            JTree tree = (JTree) named(d, "IDC_TREE_DOCUMENT");
            // getRowCount is read on every pass, and each expansion adds rows, so children opened
            // by an earlier expansion are expanded too. Row 3 in the bookmark test is the heading
            // "Intro".
            for (int i = 0; i < tree.getRowCount(); i++)
                tree.expandRow(i);
            tree.setSelectionRow(row);
            return tree.getSelectionPath().getLastPathComponent().toString();
        });
    }

    @Test
    public void hyperlinkToFileThenWebIsEditedAndRemoved() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        type(s, "see here");
        // The caret is after "see here", so 4 back is the start of "here".
        int at = s.getCaretPosition() - 4;
        edt(() -> { s.select(at, at + 4); return null; });
        JDialog d = linkDialog(ed);
        // With no address entered yet, OK starts disabled.
        assertFalse(ok(d));
        File target = write("target.txt", "x");
        // Approving target in the file chooser fills in the address, which enables OK.
        JDialog files = opens(d, "IDC_BTN_FILE", "Link to File");
        edt(() -> {
            JFileChooser fc = find(files, JFileChooser.class, null);
            fc.setSelectedFile(target);
            fc.approveSelection();
            return null;
        });
        settle();
        assertTrue(ok(d));
        press("OK");

        FieldInfo f = fields(s).get(0);
        // The code quotes the file path, and the linked word becomes the result, in the Hyperlink
        // style and underlined.
        assertEquals(" Hyperlink \"" + target.getPath() + "\" ", code(s, f));
        assertEquals("here", result(s, f));
        AttributeSet a = s.getDocument().getCharacterElement(f.getSeparator() + 1).getAttributes();
        assertEquals("Hyperlink", style(a));
        assertTrue(StyleConstants.isUnderline(a));

        // separator + 2 lies inside the result, so the dialog opens in edit mode filled from the
        // field.
        caret(s, f.getSeparator() + 2);
        d = linkDialog(ed);
        assertEquals("Edit Hyperlink", d.getTitle());
        assertEquals(target.getPath(), text(d, "IDC_TXT_ADDRESS"));
        enter(d, "IDC_TXT_ADDRESS", "http://example.com/b");
        press("OK");
        f = fields(s).get(0);
        assertEquals(" Hyperlink \"http://example.com/b\" ", code(s, f));

        caret(s, f.getSeparator() + 2);
        fire(ed, "RemoveHyperlink");
        assertTrue(fields(s).isEmpty());
        // Removing the link keeps its text: at - 4 to at + 4 again reads "see here", and at has
        // lost the Hyperlink style.
        assertEquals("see here", text(s, at - 4, at + 4));
        assertNotEquals("Hyperlink", style(s.getDocument().getCharacterElement(at).getAttributes()));
    }

    @Test
    public void hyperlinkOnTextFromRtfLooksLikeALink() throws Exception {
        // Text opened from RTF carries its own character attributes, yet the new link must still
        // be underlined and blue.
        WriteEditor ed = start(write("link.rtf", "{\\rtf1\\ansi see here\\par}").getPath());
        Selection s = sel(ed);
        int at = text(s, 0, s.getDocument().getLength()).indexOf("here");
        edt(() -> { s.select(at, at + 4); return null; });
        enter(linkDialog(ed), "IDC_TXT_ADDRESS", "http://example.com/");
        press("OK");
        AttributeSet a = s.getDocument().getCharacterElement(fields(s).get(0).getSeparator() + 1).getAttributes();
        assertTrue(StyleConstants.isUnderline(a));
        assertEquals(Color.BLUE, StyleConstants.getForeground(a));
    }

    @Test
    public void hyperlinkToEmailWithSubjectAndTipIsShownAgain() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        JDialog d = linkDialog(ed);
        // The ScreenTip is set before switching to the e-mail panel. A subject alone leaves OK
        // disabled, and the address then enables it.
        answer(opens(d, "IDC_BTN_SCREEN_TIP", "Set Hyperlink ScreenTip"), "Mail Bob");
        clickIn(d, "IDC_BTN_EMAIL");
        enter(d, "IDC_TXT_SUBJECT", "Hi there");
        assertFalse(ok(d));
        enter(d, "IDC_TXT_EMAIL_ADDRESS", "bob@example.com");
        assertTrue(ok(d));
        press("OK");
        FieldInfo f = fields(s).get(0);
        // The code holds a mailto address with its subject, plus \o with the tip; the result is
        // just the mailto text.
        assertEquals(" Hyperlink \"mailto:bob@example.com?subject=Hi there\" \\o \"Mail Bob\" ", code(s, f));
        assertEquals("mailto:bob@example.com", result(s, f));

        // Editing splits the stored address back into the address and subject fields and reopens
        // the saved tip. Cancel on the tip and then on the dialog leaves the field as it was.
        caret(s, f.getSeparator() + 2);
        d = linkDialog(ed);
        assertEquals("Edit Hyperlink", d.getTitle());
        assertEquals("bob@example.com", text(d, "IDC_TXT_EMAIL_ADDRESS"));
        assertEquals("Hi there", text(d, "IDC_TXT_SUBJECT"));
        JDialog tip = opens(d, "IDC_BTN_SCREEN_TIP", "Set Hyperlink ScreenTip");
        assertEquals("Mail Bob", find(tip, JTextComponent.class, null).getText());
        answer(tip, null);
        press("Cancel");
    }

    @Test
    public void hyperlinkToPlacesInThisDocumentMakesBookmarks() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        // "Intro" becomes a Heading 1, and body + 6 is the start of "Text", where the bookmark
        // named mark is set. body + 11 is the end of "Text ".
        type(s, "Intro\nText ");
        caret(s, body);
        fire(ed, "ApplyHeading1");
        edt(() -> { new BookmarkManager(s.getDocument()).addBookmark(s, "mark", body + 6, body + 6); return null; });
        caret(s, body + 11);

        JDialog d = linkDialog(ed);
        // Row 2 of the tree does not enable OK, but row 3, the heading, does.
        clickIn(d, "IDC_BTN_DOCUMENT");
        assertFalse(ok(d));
        pick(d, 2);
        assertFalse(ok(d));
        assertEquals("Intro", pick(d, 3));
        assertTrue(ok(d));
        press("OK");
        FieldInfo f = fields(s).get(0);
        assertEquals("Intro", result(s, f));
        // Linking to the heading adds a bookmark starting at the heading, named with the _Hlt
        // prefix, and the code refers to it with \l.
        Bookmark hlt = (Bookmark) new BookmarkManager(s.getDocument()).getBookmarks(1, true)[0];
        assertEquals(body, hlt.getStart());
        assertTrue(hlt.getName().startsWith("_Hlt"));
        assertEquals(" Hyperlink \\l \"" + hlt.getName() + "\" ", code(s, f));

        caret(s, f.getSeparator() + 2);
        d = linkDialog(ed);
        assertEquals("Edit Hyperlink", d.getTitle());
        assertEquals("Intro", ((JTree) named(d, "IDC_TREE_DOCUMENT")).getSelectionPath()
                .getLastPathComponent().toString());
        press("Cancel");

        // Rows 1 and 5 are each linked at the end of the second paragraph. The final check expects
        // one link to _top, which also adds that bookmark, and one to mark.
        for (int row : new int[] {1, 5}) {
            // body + 8 lies in that paragraph, and its end offset - 1 is the spot before its
            // newline. It is computed again each round because every link adds text.
            caret(s, s.getDocument().getParagraphElement(body + 8).getEndOffset() - 1);
            d = linkDialog(ed);
            clickIn(d, "IDC_BTN_DOCUMENT");
            pick(d, row);
            press("OK");
        }
        assertTrue(new BookmarkManager(s.getDocument()).contains("_top"));
        String all = text(s, 0, s.getDocument().getLength());
        assertTrue(all, all.contains("\\l \"_top\"") && all.contains("\\l \"mark\""));
    }

    static int shaded(Selection s) throws Exception {
        return edt(() -> {
            BufferedImage img = new BufferedImage(s.getWidth(), s.getHeight(), BufferedImage.TYPE_INT_RGB);
            s.paint(img.getGraphics());
            int n = 0;
            // Counts the pixels of exactly that one colour across the whole painted selection.
            for (int rgb : img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()))
                n += (rgb & 0xFFFFFF) == 0xD8D8D8 ? 1 : 0;
            return n;
        });
    }

    @Test
    public void blankFieldIsShadedUpdatedLockedSwitchedAndUnlinked() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        // The blank field goes between the two spaces of "a  b", at body + 2, and shows its code
        // at once.
        type(s, "a  b");
        caret(s, body + 2);
        fire(ed, "FieldBlankInsert");
        FieldInfo f = fields(s).get(0);
        assertTrue(showsCode(s, f));
        assertEquals(0, shaded(s));
        // FieldShading toggles: the first click shades the field and the second removes the
        // shading.
        click(ed, "FieldShading");
        assertTrue(shaded(s) > 0);
        click(ed, "FieldShading");
        assertEquals(0, shaded(s));
        type(s, " NUMPAGES ");

        // While locked, an update leaves the result empty. Once unlocked, it gives "1" for the
        // page count and hides the code.
        fire(ed, "FieldLock");
        fire(ed, "FieldUpdate");
        assertEquals("", result(s, fields(s).get(0)));
        fire(ed, "FieldUnlock");
        fire(ed, "FieldUpdate");
        fire(ed, "ApplyHeading1");  // a heading keeps the field
        f = fields(s).get(0);
        assertEquals("1", result(s, f));
        assertFalse(showsCode(s, f));
        // body + 5 is inside the field, so FieldSwitch shows its code again.
        caret(s, body + 5);
        fire(ed, "FieldSwitch");
        assertTrue(showsCode(s, f));

        // A second blank field goes two past the first's end. From body, the next-field action
        // lands on f's begin and then g's, and the previous-field action goes back to f.
        caret(s, f.getEndOffset() + 2);
        fire(ed, "FieldBlankInsert");
        FieldInfo g = fields(s).get(1);
        caret(s, body);
        fire(ed, "FieldGoToNext");
        assertEquals(f.getBegin(), s.getCaretPosition());
        fire(ed, "FieldGoToNext");
        assertEquals(g.getBegin(), s.getCaretPosition());
        fire(ed, "FieldGoToPrevious");
        assertEquals(f.getBegin(), s.getCaretPosition());

        caret(s, body);
        // With the caret outside every field, ViewFieldCodes hides the code of both.
        fire(ed, "ViewFieldCodes");
        assertFalse(showsCode(s, f) || showsCode(s, g));
        caret(s, f.getBegin() + 1);
        // With the caret just inside f, unlinking replaces it with its result "1", leaving only g;
        // that "1" carries neither the field nor the show-code attribute.
        fire(ed, "FieldUnlink");
        assertEquals(1, fields(s).size());
        assertEquals("a 1 b", text(s, body, body + 5));
        AttributeSet a = s.getDocument().getCharacterElement(body + 2).getAttributes();
        assertFalse(ElementUtil.isInField(a) || ElementUtil.isShowCode(a));
    }

    @Test
    public void pageNumberTableOfContentsAndBrFields() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        // "One" becomes a Heading 1 and the empty paragraph at body + 4 takes the table. Each
        // result line is a heading, a tab and its page.
        type(s, "One\n\n");
        caret(s, body);
        fire(ed, "ApplyHeading1");
        caret(s, body + 4);
        fireLater(ed, "IndexAndTables");
        press("OK");
        assertEquals("One\t1", result(s, fields(s).get(0)));

        // A heading added after the table only appears once UpdateTOC runs.
        caret(s, fields(s).get(0).getEndOffset() + 1);
        type(s, "Two");
        fire(ed, "ApplyHeading2");
        caret(s, body);
        fire(ed, "UpdateTOC");
        assertEquals("One\t1\nTwo\t1", result(s, fields(s).get(0)));

        // body + 3 is the end of "One", ahead of the table, so the PAGE field is read as the first
        // field and the BR field inserted after it as the second.
        caret(s, body + 3);
        fireLater(ed, "FieldNumber");
        press("OK");
        FieldInfo page = fields(s).get(0);
        assertEquals(" PAGE ", code(s, page));
        assertEquals("1", result(s, page));
        fireLater(ed, "InsertBr");
        press("OK");
        FieldInfo br = fields(s).get(1);
        assertEquals(" BR ", code(s, br));
        assertTrue(showsCode(s, br));
    }

    /** Left and Ctrl+Right pass over a field's hidden code: typing goes before or after the field. */
    @Test
    public void caretPassesOverHiddenFieldCode() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        typeAroundPageField(ed, s, "alpha beta ", "gamma");
        // The text is "alpha beta ", the field, then "gamma". From End, five Left steps cross
        // "gamma", one crosses the whole field and two more cross " " and "a", so XY lands inside
        // "beta". Two Ctrl+Right steps then carry the caret past the field, where Z goes.
        keys(s, 0, KeyEvent.VK_END, 1);
        keys(s, 0, KeyEvent.VK_LEFT, 8);
        type(s, "XY");
        keys(s, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT, 2);
        type(s, "Z");
        FieldInfo f = fields(s).get(0);
        assertEquals(" PAGE ", code(s, f));
        assertEquals("alpha betXYa ", text(s, body, f.getBegin()));
        assertEquals("Zgamma", text(s, f.getEndOffset(), f.getEndOffset() + 6));
    }

    /**
     * A click on the right half of a field's result and Up right of it put the caret after the
     * field; hiding the codes puts it before the field, not in its hidden code.
     */
    @Test
    public void clickUpAndHidingCodesLeaveTheCaretBesideAField() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        typeAroundPageField(ed, s, "alpha beta ", "gamma\nalpha beta 1gamma");
        FieldInfo g = fields(s).get(0);
        // The rectangle spans the result's last character and the spot after the field. A press at
        // three quarters of its width falls on the right half of the result, and Z must then
        // follow the field.
        Rectangle one = edt(() -> s.modelToView(g.getEnd() - 1).union(s.modelToView(g.getEndOffset())));
        edt(() -> {
            s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, one.x + one.width * 3 / 4, one.y + 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        type(s, "Z");
        // Past the field come "Z", "gamma" with its newline, and "alpha beta 1" on the second
        // line: 1 + 6 + 12 = 19, just right of that "1". Up from there must also land after the
        // field, so Y precedes Z.
        caret(s, fields(s).get(0).getEndOffset() + 19);
        keys(s, 0, KeyEvent.VK_UP, 1);
        type(s, "Y");
        // The caret is put at begin + 3, inside the shown code, and hiding the codes again must
        // move it before the field, where W goes.
        fire(ed, "ViewFieldCodes");
        caret(s, fields(s).get(0).getBegin() + 3);
        fire(ed, "ViewFieldCodes");
        type(s, "W");
        FieldInfo f = fields(s).get(0);
        assertEquals(" PAGE ", code(s, f));
        assertEquals("1", result(s, f));
        assertEquals("alpha beta W", text(s, body, f.getBegin()));
        assertEquals("YZgamma", text(s, f.getEndOffset(), f.getEndOffset() + 7));
    }

    /** F9 leaves a caret beside a field there, so that Unlink acts on it; one in the code it hides goes after it. */
    @Test
    public void updateLeavesTheCaretBesideTheField() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        typeAroundPageField(ed, s, "One ", " two ");
        // After FieldGoToNext and an update, the caret must still be where unlinking acts on this
        // field, and the empty list proves it did.
        keys(s, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_HOME, 1);
        fire(ed, "FieldGoToNext");
        fire(ed, "FieldUpdate");
        fire(ed, "FieldUnlink");
        assertTrue(fields(s).isEmpty());
        // The code "PAGE" is typed with no spaces into a new blank field. After the update, X must
        // land right after the field's end.
        fire(ed, "FieldBlankInsert");
        type(s, "PAGE");
        fire(ed, "FieldUpdate");
        type(s, "X");
        FieldInfo f = fields(s).get(0);
        assertEquals("PAGE", code(s, f));
        assertEquals("1", result(s, f));
        assertEquals("X", text(s, f.getEndOffset(), f.getEndOffset() + 1));
    }

    /** With the caret right after a field and in none, the field actions act on that field. */
    @Test
    public void fieldActionsActOnTheFieldRightBeforeTheCaret() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        typeAroundPageField(ed, s, "One ", "");
        // Right after insertion the caret follows the field and is in none, so FieldSwitch shows
        // this field's code. Unlinking at endOffset then leaves "One 1".
        fire(ed, "FieldSwitch");
        assertTrue(showsCode(s, fields(s).get(0)));
        caret(s, fields(s).get(0).getEndOffset());
        fire(ed, "FieldUnlink");
        assertTrue(fields(s).isEmpty());
        assertEquals("One 1", text(s, body, body + 5));
    }

    /** Backspace after a field and Delete before it remove the whole field; Undo brings it back whole. */
    @Test
    public void backspaceAndDeleteRemoveAWholeField() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        typeAroundPageField(ed, s, "alpha ", "gamma");
        // Backspace at the field's end removes all of it, and Ctrl+Z restores it with its code.
        // Delete at its begin removes it again.
        caret(s, fields(s).get(0).getEndOffset());
        keys(s, 0, KeyEvent.VK_BACK_SPACE, 1);
        assertEquals("alpha gamma\n", text(s, body, s.getDocument().getParagraphElement(body).getEndOffset()));
        keys(s, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, 1);
        assertEquals(" PAGE ", code(s, fields(s).get(0)));
        caret(s, fields(s).get(0).getBegin());
        keys(s, 0, KeyEvent.VK_DELETE, 1);
        assertTrue(fields(s).isEmpty());
        assertEquals("alpha gamma", text(s, body, body + 11));
    }

    /**
     * Backspace and Delete between the letters of a link's text remove one letter; beside a
     * bookmark mark at the document's start nothing, not the mark.
     */
    @Test
    public void backspaceAndDeleteInALinkAndBesideABookmarkMark() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        type(s, "Intro text here\ngo to top");
        int at = s.getCaretPosition();
        // The last three characters, "top", are linked to row 1 of the tree, so the code refers to
        // _top.
        edt(() -> { s.select(at - 3, at); return null; });
        JDialog d = linkDialog(ed);
        clickIn(d, "IDC_BTN_DOCUMENT");
        pick(d, 1);
        press("OK");
        FieldInfo f = fields(s).get(0);
        // The result "top" starts one past the separator, so separator + 2 lies between t and o.
        // Backspace removes t, and Delete at the same offset then removes p, leaving "o".
        caret(s, f.getSeparator() + 2);
        keys(s, 0, KeyEvent.VK_BACK_SPACE, 1);
        caret(s, f.getSeparator() + 2);
        keys(s, 0, KeyEvent.VK_DELETE, 1);
        f = fields(s).get(0);
        assertEquals("o", result(s, f));
        assertEquals(" Hyperlink \\l \"_top\" ", code(s, f));
        int length = s.getDocument().getLength();
        // Down and Up bring the caret back to the document's first line, beside the _top bookmark.
        // Backspace there must change neither the length nor the bookmark.
        keys(s, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_HOME, 1);
        keys(s, 0, KeyEvent.VK_DOWN, 1);
        keys(s, 0, KeyEvent.VK_UP, 1);
        keys(s, 0, KeyEvent.VK_BACK_SPACE, 1);
        assertEquals(length, s.getDocument().getLength());
        assertTrue(new BookmarkManager(s.getDocument()).contains("_top"));
    }

    @Test
    public void tableOfContentsInsideAHeading() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        type(s, "One\nTwo");
        fire(ed, "ApplyHeading2");
        caret(s, body);
        fire(ed, "ApplyHeading1");
        // body + 7 is the end of "Two", a Heading 2. The headings keep their styles, and the
        // table's last entry sits in a TOC 2 paragraph.
        caret(s, body + 7);
        fireLater(ed, "IndexAndTables");
        press("OK");
        FieldInfo f = fields(s).get(0);
        assertEquals("One\t1\nTwo\t1", result(s, f));
        assertEquals("Heading 1", style(s.getDocument().getParagraphElement(body).getAttributes()));
        assertEquals("Heading 2", style(s.getDocument().getParagraphElement(body + 4).getAttributes()));
        assertEquals("TOC 2", style(s.getDocument().getParagraphElement(f.getEnd()).getAttributes()));
    }

    @Test
    public void tableOfContentsInTheMiddleOfAHeadingStandsInParagraphsOfItsOwn() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        type(s, "Chapter A\nSection A.1");
        fire(ed, "ApplyHeading2");
        caret(s, body);
        fire(ed, "ApplyHeading1");
        // body + 17 falls after "Section", inside the Heading 2 "Section A.1". Both halves are
        // listed, and the table stands in paragraphs of its own, with " A.1" after it still a
        // Heading 2.
        caret(s, body + 17);
        fireLater(ed, "IndexAndTables");
        press("OK");
        fire(ed, "UpdateTOC");
        FieldInfo f = fields(s).get(0);
        assertEquals("Chapter A\t1\nSection\t1\nA.1\t1", result(s, f));
        assertEquals(f.getBegin(), s.getDocument().getParagraphElement(f.getBegin()).getStartOffset());
        assertEquals("TOC 2", style(s.getDocument().getParagraphElement(f.getEnd()).getAttributes()));
        assertEquals(" A.1", text(s, f.getEnd() + 2, s.getDocument().getParagraphElement(f.getEnd() + 2).getEndOffset() - 1));
        assertEquals("Heading 2", style(s.getDocument().getParagraphElement(f.getEnd() + 2).getAttributes()));
        assertEquals("Heading 2", style(s.getDocument().getParagraphElement(body + 10).getAttributes()));
    }

    @Test
    public void tableOfContentsInADocumentOpenedFromRtfStandsAtItsStylesIndents() throws Exception {
        // The headings are applied at body and at body + 8, the start of "Section". The table goes
        // at body + 16, the start of "Text", and its TOC 2 entry must have a left indent of 10.
        WriteEditor ed = start(write("toc.rtf", "{\\rtf1 \\pard Chapter\\par \\pard Section\\par \\pard Text\\par}").getPath());
        Selection s = sel(ed);
        int body = s.getCaretPosition();
        fire(ed, "ApplyHeading1");
        caret(s, body + 8);
        fire(ed, "ApplyHeading2");
        caret(s, body + 16);
        fireLater(ed, "IndexAndTables");
        press("OK");
        AttributeSet a = s.getDocument().getParagraphElement(fields(s).get(0).getEnd()).getAttributes();
        assertEquals("TOC 2", style(a));
        assertEquals(10f, StyleConstants.getLeftIndent(a), 0);
    }
}
