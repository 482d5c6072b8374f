/*
 * These JUnit tests drive whole editor windows through their named actions, dialogs and file
 * choosers, covering start-up, opening, drag and drop, native and RTF saving, close and exit
 * prompts, quit codes, the recent-files menu, full screen, shared view flags, print preview zoom,
 * autosave and recovery. Actions that raise a dialog are started with fireLater, and the dialog is
 * then answered with press, fill or choose. The window list in WindowRegistry, the static fields
 * of EditorFlags, the tf.viewer system property and the config file are shared by all windows and
 * tests, so tests that change them put them back.
 */
package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import com.tf.common.manager.ConfigManager;
import com.tf.write.editor.action.WriteAutoSaver;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Test;

public class ShellTest {

    /**
     * Every window is closed after each test because later tests count WindowRegistry ids; the
     * recovery test, for example, expects exactly the two windows it restores.
     */
    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /**
     * Reads the whole text, from offset 0 to the document length, of the document behind the
     * window's selection. It declares Exception, so waitFor conditions can call it.
     */
    static String text(WriteEditor ed) throws Exception {
        return sel(ed).getDocument().getText(0, sel(ed).getDocument().getLength());
    }

    /**
     * The replacement runs inside edt, and settle follows so that the next assertion sees the
     * typed text and the modified flag.
     */
    static void type(final WriteEditor ed, final String s) throws Exception {
        edt(() -> { ed.getEditorState().getSelection().replaceSelection(s); return null; });
        settle();
    }

    /**
     * The cast only works while the selection's action map is the DocumentModel itself.
     */
    static boolean modified(WriteEditor ed) throws Exception {
        return ((DocumentModel) sel(ed).getActionMap()).isModified();
    }

    /** Picks f in the showing file chooser. */
    static void choose(final File f) throws Exception {
        // The chooser is looked up inside the dialog that is showing. approveSelection acts like
        // the approve button, so the action that opened the chooser goes on with file f. Tests
        // also pass paths that cannot be written to reach the failure branches.
        final JFileChooser c = find(dialog(), JFileChooser.class, null);
        edt(() -> { c.setSelectedFile(f); c.approveSelection(); return null; });
        settle();
    }

    /**
     * Polls at most 100 times and settles between checks. It returns quietly when the limit runs
     * out, so the caller's next assertion reports the failure. A condition that is already true
     * costs no settle.
     */
    static void waitFor(Body<Boolean> cond) throws Exception {
        for (int n = 0; n < 100 && !cond.run(); n++)
            settle();
    }

    @Test
    public void startsOnBlankDocumentAndOnTheGivenFile() throws Exception {
        final WriteEditor blank = start(null);
        assertNotNull(blank.getJMenuBar());
        assertTrue(blank.getJMenuBar().getMenuCount() > 5);
        assertTrue(blank.getControlBar(1).isShowing());
        assertTrue(blank.getStatusBar().isShowing());
        assertEquals("", text(blank).trim());
        assertTrue(blank.getTitle(), blank.getTitle().startsWith("Untitled"));
        // at the opening size every item of each shown bar lies inside the window
        assertEquals(ConfigManager.getInstance().getWindowSize(), blank.getSize());
        // Bars 1, 3, 4 and 6 are the ones expected on a blank start. The loop below checks every
        // component of bars 0 to 8 that happens to be showing.
        for (int i : new int[] { 1, 3, 4, 6 })
            assertTrue("bar " + i, blank.getControlBar(i).isShowing());
        // Component geometry is read inside edt, so it is not measured while the layout may be
        // changing.
        edt(() -> {
            for (int i = 0; i <= 8; i++)
                for (Component c : blank.getControlBar(i).getComponents())
                    if (c.isShowing())
                        assertInside(blank, c);
            return null;
        });

        File f = write("hello.txt", "Hello Write\nSecond line\n");
        WriteEditor ed = start(f.getPath());
        // a .txt file asks for its encoding first
        press("OK");
        assertTrue(text(ed), text(ed).contains("Hello Write"));
        assertTrue(ed.getTitle(), ed.getTitle().contains("hello.txt"));
    }

    @Test
    public void windowWithoutDocumentShowsWriteAndIsRegistered() throws Exception {
        // gone.md does not exist, so OK dismisses the message. The window stays open with the bare
        // title "Write" and must still be found in WindowRegistry.
        final WriteEditor ed = start(new File(TMP, "gone.md").getPath());
        press("OK");
        assertEquals("Write", ed.getTitle());
        assertTrue(Arrays.stream(WindowRegistry.getIds()).anyMatch(id -> WindowRegistry.getEditor(id) == ed));
        // Cancelling the encoding prompt of a .txt file leaves the window without a document as
        // well.
        WriteEditor txt = start(write("c.txt", "text").getPath());
        press("Cancel");
        assertEquals("Write", txt.getTitle());
    }

    @Test
    public void newOpenDropAndAlreadyOpenFile() throws Exception {
        File a = write("a.md", "Alpha"), b = write("b.md", "Beta");
        WriteEditor ed = start(null);
        // The new window's id is expected at index ids, after the existing ones. With one window
        // open, for example, the count goes from 1 to 2 and the new id is at index 1.
        int ids = WindowRegistry.getIds().length;
        fire(ed, "NewWrite");
        assertEquals(ids + 1, WindowRegistry.getIds().length);
        final WriteEditor ed2 = (WriteEditor) WindowRegistry.getEditor(WindowRegistry.getIds()[ids]);
        assertNotSame(ed, ed2);
        assertTrue(ed2.isShowing());

        fireLater(ed, "Open");
        choose(a);
        assertTrue(text(ed).contains("Alpha"));
        assertTrue(ed.getTitle().startsWith("a.md"));
        // a file open in one window is not opened again in another
        fireLater(ed2, "Open");
        choose(a);
        // a.md is already open in ed, so no window is added and ed2 stays blank.
        assertEquals(ids + 1, WindowRegistry.getIds().length);
        assertEquals("", text(ed2).trim());

        // Element 0 holds the flag that the drop handler passed to dropComplete.
        assertTrue(drop(ed2, b)[0]);
        assertTrue(text(ed2).contains("Beta"));
        assertEquals(b.getAbsolutePath(), ed2.getFilePath());
        // dropping another file on a changed document asks first; Cancel keeps it
        type(ed2, "New ");
        drop(ed2, a);
        press("Cancel");
        assertTrue(text(ed2).contains("New Beta"));
    }

    /** Drops the file on the window as a drag from the desktop does. */
    static boolean[] drop(final WriteEditor ed, final File f) throws Exception {
        final boolean[] done = new boolean[1];
        final Transferable t = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }
            public boolean isDataFlavorSupported(DataFlavor fl) {
                return DataFlavor.javaFileListFlavor.equals(fl);
            }
            public Object getTransferData(DataFlavor fl) {
                return Arrays.asList(f);
            }
        };
        java.awt.EventQueue.invokeLater(() -> ed.drop(new DropTargetDropEvent(ed.getDropTarget().getDropTargetContext(),
                new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() { return t; }
            public void acceptDrop(int action) {}
            public void dropComplete(boolean ok) { done[0] = ok; }
        }));
        settle();
        return done;
    }

    @Test
    public void saveAsSaveAndReopenWithViewMode() throws Exception {
        File f = new File(TMP, "saved.wdoc");
        WriteEditor ed = start(null);
        type(ed, "First");
        // The view mode chosen here is expected back once the saved file is reopened at the end of
        // the test.
        fire(ed, "ViewPrintLayout");
        fireLater(ed, "Save");  // a new document asks for its file
        choose(f);
        assertTrue(f.exists());
        assertFalse(modified(ed));
        assertTrue(ed.getTitle().startsWith("saved.wdoc"));
        assertEquals(f.getAbsolutePath(), ed.getFilePath());
        assertTrue(WindowRegistry.isAlreadyOpen(f.getAbsolutePath()));
        type(ed, " more");
        assertTrue(modified(ed));
        fire(ed, "Save");
        assertFalse(modified(ed));

        fireLater(ed, "SaveAs");
        // The folder "none" does not exist, so the save fails and OK dismisses the error. The
        // window's path must stay on f.
        choose(new File(TMP, "none/x.wdoc"));
        press("OK");  // the save failed
        assertEquals(f.getAbsolutePath(), ed.getFilePath());
        File g = new File(TMP, "copy.wdoc");
        fireLater(ed, "SaveAs");
        choose(g);
        assertEquals(g.getAbsolutePath(), ed.getFilePath());
        assertTrue(ed.getTitle().startsWith("copy.wdoc"));
        // f is reopened rather than copy.wdoc. It already holds "First more" from the second Save,
        // which ran before Save As.
        String saved = text(ed);
        closeAll();

        WriteEditor again = start(f.getPath());
        assertEquals(saved, text(again));
        assertTrue(saved.contains("First more"));
        assertEquals(11, again.getEditorState().getEditorView().getViewMode());
        assertFalse(modified(again));
    }

    @Test
    public void saveAsRtfWritesWhatTheScreenShows() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        // p is the caret before typing. It is used later to move back into the first paragraph,
        // "Centred".
        int p = s.getCaretPosition();
        type(ed, "Centred\nHead\tPage ");
        // The caret now sits in the "Head" line, so the heading style goes to that paragraph only,
        // as the bold, size-16 check after reopening shows.
        fire(ed, "ApplyHeading1");
        fireLater(ed, "FieldNumber");
        press("OK");
        fireLater(ed, "Tab");
        // A tab stop at 1.5 is written to RTF in twips, 1440 per inch, so 1.5 × 1440 = 2160, which
        // gives the \tx2160 checked below.
        fill("1.5");
        press("Set");
        press("OK");
        edt(() -> { s.setCaretPosition(p); return null; });
        fire(ed, "AlignCenter");
        File f = new File(TMP, "shown.rtf");
        fireLater(ed, "SaveAs");
        choose(f);
        assertTrue(new String(Files.readAllBytes(f.toPath())).contains("\\tx2160"));
        closeAll();

        WriteEditor again = start(f.getPath());
        String t = text(again);
        // The number field must read back as its shown result "1", and no character from \x13 to
        // \x15 may be left in the text.
        assertTrue(t, t.contains("Centred\nHead\tPage 1\n") && !t.matches("(?s).*[\\x13-\\x15].*"));
        AttributeSet a = sel(again).getDocument().getCharacterElement(t.indexOf("Head")).getAttributes();
        // Centring was applied only to the first paragraph, so the heading paragraph must still be
        // left aligned.
        assertEquals(StyleConstants.ALIGN_LEFT, StyleConstants.getAlignment(a));
        assertTrue(StyleConstants.isBold(a));
        assertEquals(16, StyleConstants.getFontSize(a));
        a = sel(again).getDocument().getParagraphElement(t.indexOf("Head")).getAttributes();
        assertArrayEquals(new int[] {2160}, ElementUtil.getTabStops(a, sel(again).getDocument().getFormats()).getStops());
    }

    @Test
    public void rtfParagraphsOpenAndSaveWithTheirOwnIndentsAndSpaceAboveAndBelow() throws Exception {
        File f = new File(TMP, "other.rtf");
        // RTF spacing is given in twips, twenty to a point, so \sb240 and \sa120 become 12 and 6
        // points. The second \pard resets the paragraph, so its left indent plus space above must
        // be 0.
        Files.write(f.toPath(), "{\\rtf1 \\pard\\li1440\\sb240\\sa120 First\\par \\pard Second\\par}".getBytes());
        WriteEditor ed = start(f.getPath());
        String t = text(ed);
        AttributeSet a = sel(ed).getDocument().getParagraphElement(t.indexOf("First")).getAttributes();
        assertEquals(12f, StyleConstants.getSpaceAbove(a), 0);
        assertEquals(6f, StyleConstants.getSpaceBelow(a), 0);
        a = sel(ed).getDocument().getParagraphElement(t.indexOf("Second")).getAttributes();
        assertEquals(0f, StyleConstants.getLeftIndent(a) + StyleConstants.getSpaceAbove(a), 0);
        fireLater(ed, "SaveAs");
        choose(f = new File(TMP, "saved.rtf"));
        String rtf = new String(Files.readAllBytes(f.toPath()));
        // Saving again must write the same spacing back as \sb240 and \sa120.
        assertTrue(rtf, rtf.contains("\\sb240") && rtf.contains("\\sa120"));
    }

    @Test
    public void rtfLineWithPardAsTextReopensAsTyped() throws Exception {
        WriteEditor ed = start(null);
        // The Java literal holds a real backslash, so the document text contains "\pard". The RTF
        // writer must keep it as text, because a live \pard would reset the paragraph and lose the
        // indent and heading spacing checked after reopening.
        type(ed, "Write \\pard to reset");
        fire(ed, "ApplyHeading1");
        fire(ed, "IncreaseIndent");
        float indent = StyleConstants.getLeftIndent(sel(ed).getDocument().getParagraphElement(text(ed).indexOf("Write")).getAttributes());
        fireLater(ed, "SaveAs");
        File f = new File(TMP, "pard.rtf");
        choose(f);
        // Close and then Open in the same window, so the values below come from the file and not
        // from the old model.
        fire(ed, "Close");
        fireLater(ed, "Open");
        choose(f);
        String t = text(ed);
        assertTrue(t, t.contains("Write \\pard to reset"));
        AttributeSet a = sel(ed).getDocument().getParagraphElement(t.indexOf("Write")).getAttributes();
        assertEquals(indent, StyleConstants.getLeftIndent(a), 0);
        // The expected 12 and 3 points of space above and below come from Heading 1 being applied
        // to this paragraph.
        assertEquals(12f, StyleConstants.getSpaceAbove(a), 0);
        assertEquals(3f, StyleConstants.getSpaceBelow(a), 0);
    }

    @Test
    public void closeAndExitAskForChangedDocuments() throws Exception {
        WriteEditor ed = start(null);
        type(ed, "keep me");
        fireLater(ed, "Close");
        press("Cancel");
        assertTrue(text(ed).contains("keep me"));
        fireLater(ed, "Close");
        // A new document has no path, so Yes leads to Save As. Cancelling the chooser leaves the
        // document changed and the window open.
        press("Yes");  // save, but the Save As chooser is cancelled
        press("Cancel");
        assertTrue(modified(ed));
        fireLater(ed, "Close");
        press("No");
        // No throws away the changes. The window keeps showing but has no editor view left.
        assertNull(ed.getEditorState().getEditorView());
        assertTrue(ed.isShowing());

        ed = start(null);
        type(ed, "changed");
        WriteEditor other = start(null);
        fireLater(ed, "Exit");
        press("Cancel");  // stops the whole exit
        assertTrue(other.isShowing());
        // The unchanged window closes. The prompt that Cancel answers is for the changed ed, which
        // therefore stays, leaving one registry id.
        fireLater(other, "Exit");
        press("Cancel");
        assertFalse(other.isShowing());
        assertTrue(ed.isShowing());
        assertEquals(1, WindowRegistry.getIds().length);
        fireLater(ed, "Exit");
        // No on the last changed document lets the exit finish, and the registry ends up empty.
        press("No");
        assertEquals(0, WindowRegistry.getIds().length);
        assertFalse(ed.isShowing());
    }

    @Test
    public void quitCodes() throws Exception {
        File f = write("q.md", "Quit");
        final WriteEditor ed = start(f.getPath());
        type(ed, "Saved by ");
        final WriteEditor other = start(null);
        final boolean[] r = new boolean[1];
        // quit runs on the queue, and its result comes back through r. other is unchanged and not
        // the last window, so it may close.
        java.awt.EventQueue.invokeLater(() -> r[0] = other.quit(3));
        settle();
        assertTrue(r[0]);  // not the last window, unchanged: may close
        // ed has typed changes, so quit(3) prompts, and Cancel makes it return false.
        java.awt.EventQueue.invokeLater(() -> r[0] = ed.quit(3));
        press("Cancel");
        assertFalse(r[0]);
        File gone = write("gone.md", "Gone");
        WriteEditor unsaved = start(gone.getPath());
        type(unsaved, "Kept ");
        gone.delete();
        // With a folder in place of the file, saving has to fail. quit(1) then shows an error,
        // dismissed with OK, and returns false with the document still changed.
        gone.mkdir();  // the save fails
        java.awt.EventQueue.invokeLater(() -> r[0] = unsaved.quit(1));
        press("OK");
        assertFalse(r[0]);
        assertTrue(modified(unsaved));

        // The config file is deleted before each of quit(1) and quit(2) to show that each call
        // writes it again. quit(1) also saves ed, which the final reopen confirms.
        File config = new File(ConfigManager.getInstance().getConfigDir(), "config.properties");
        config.delete();
        assertTrue(edt(() -> ed.quit(1)));
        assertFalse(modified(ed));
        assertTrue(config.exists());
        config.delete();
        assertTrue(edt(() -> ed.quit(2)));
        assertTrue(config.exists());
        closeAll();
        assertTrue(text(start(f.getPath())).contains("Saved by Quit"));
    }

    @Test
    public void recentFileAndReload() throws Exception {
        File f = write("r.md", "Recent");
        WriteEditor ed = start(f.getPath());
        // Opening and then closing f should leave it first in the recent-files list.
        closeAll();
        ed = start(null);
        JMenu recent = null;
        for (java.awt.Component c : ed.getJMenuBar().getMenu(0).getMenuComponents())
            if ("MenuFileRecent".equals(c.getName()))
                recent = (JMenu) c;
        final JMenu menu = recent;
        // The submenu is selected, as when the user hovers over it, before its first item is read.
        edt(() -> { menu.setSelected(true); return null; });
        final JMenuItem first = (JMenuItem) menu.getMenuComponent(0);
        assertTrue(first.getText(), first.getText().endsWith(f.getAbsolutePath()));
        edt(() -> { first.doClick(); return null; });
        final WriteEditor w = ed;
        // The recent file may finish loading only after several settles, so the test polls for the
        // path.
        waitFor(() -> f.getAbsolutePath().equals(w.getFilePath()));
        assertTrue(text(ed).contains("Recent"));

        type(ed, "lost ");
        fireLater(ed, "RefreshDocument");
        press("Yes");
        // During the reload the selection can be null for a while, so the condition checks for
        // that before it reads any text.
        waitFor(() -> w.getEditorState().getSelection() != null && !text(w).contains("lost"));
        assertTrue(text(ed).contains("Recent") && !text(ed).contains("lost"));
        assertFalse(modified(ed));
    }

    @Test
    public void fullScreenGridlinesAndFieldShadingInEveryWindow() throws Exception {
        WriteEditor ed = start(null), ed2 = start(null);
        // Full screen shows only bar 0 and hides bars 1 to 8, and a second FullScreen restores the
        // normal bars.
        fire(ed, "FullScreen");
        assertTrue(ed.getControlBar(0).isShowing());
        for (int i = 1; i <= 8; i++)
            assertFalse("bar " + i, ed.getControlBar(i).isShowing());
        fire(ed, "FullScreen");
        assertFalse(ed.getControlBar(0).isShowing());
        assertTrue(ed.getControlBar(1).isShowing());

        click(ed, "HideLine");
        // showLines is a static flag, so the action in both windows must change its label and
        // selected state together.
        assertFalse(EditorFlags.showLines);
        for (WriteEditor w : new WriteEditor[] { ed, ed2 }) {
            assertEquals("Show Gridlines", w.getActionTable().get("HideLine").getValue(Action.NAME));
            assertEquals(Boolean.TRUE, w.getActionTable().get("HideLine").getValue(Action.SELECTED_KEY));
        }
        click(ed, "HideLine");
        assertTrue(EditorFlags.showLines);
        assertEquals("Hide Gridlines", ed.getActionTable().get("HideLine").getValue(Action.NAME));

        boolean shading = EditorFlags.fieldShading;
        click(ed2, "FieldShading");
        assertEquals(!shading, EditorFlags.fieldShading);
        assertEquals(!shading, ed.getActionTable().get("FieldShading").getValue(Action.SELECTED_KEY));
        // The second click returns the shared flag to its starting value, so later tests see the
        // original setting.
        click(ed2, "FieldShading");
        assertEquals(shading, EditorFlags.fieldShading);
    }

    @Test
    public void storyBarsFollowTheCaretAfterFullScreenAndPreview() throws Exception {
        WriteEditor ed = start(null);
        Selection s = sel(ed);
        fire(ed, "FullScreen");
        fire(ed, "ViewHeaderFooter");
        fire(ed, "FullScreen");
        assertTrue(ed.getControlBar(8).isShowing());
        fire(ed, "PrintPreview");
        // Setting the caret to 0 stands for a click into the body, which should take the header
        // and footer bar away once the preview closes.
        edt(() -> { s.setCaretPosition(0); return null; });  // a click into the body
        fire(ed, "PreviewClose");
        assertFalse(ed.getControlBar(8).isShowing());
    }

    @Test
    public void fullScreenInOneWindowLeavesTheOthersBars() throws Exception {
        WriteEditor ed = start(null), ed2 = start(null);
        fire(ed, "FullScreen");
        fire(ed2, "ViewHeaderFooter");
        assertTrue(ed2.getControlBar(8).isShowing());
        // A window opened with tf.viewer set must still show bar 1 even though another window is
        // in full screen. The property is cleared in finally so later tests are not affected.
        System.setProperty("tf.viewer", "true");
        try {
            assertTrue(start(null).getControlBar(1).isShowing());
        } finally {
            System.clearProperty("tf.viewer");
        }
    }

    @Test
    public void previewZoomBoxShowsTheZoomInUse() throws Exception {
        WriteEditor ed = start(null);
        // The second pass checks that the box matches the current scale after 200% was picked
        // before. A scale of 0.75, for example, should read "75%".
        for (int i = 0; i < 2; i++) {
            fire(ed, "PrintPreview");
            JComboBox box = (JComboBox) showing(ed, "PreviewZoom");
            assertEquals(Math.round(ed.getEditorState().getEditorView().getScale() * 100) + "%", box.getSelectedItem());
            edt(() -> { box.setSelectedItem("200%"); return null; });
            fire(ed, "PreviewClose");
        }
    }

    @Test
    public void recoversEachDocumentInItsOwnWindow() throws Exception {
        File[] wbf = new File[2];
        byte[][] saved = new byte[2][];
        for (int i = 0; i < 2; i++) {
            final WriteEditor ed = start(write("rec" + i + ".md", "Doc" + i).getPath());
            type(ed, "Typed" + i + " ");
            // save returns the path of the recovery file. Its bytes are kept because a clean close
            // removes that file.
            wbf[i] = new File(edt(() -> new WriteAutoSaver(ed).save()));
            saved[i] = Files.readAllBytes(wbf[i].toPath());
        }
        closeAll();
        for (int i = 0; i < 2; i++)
            Files.write(wbf[i].toPath(), saved[i]);  // as after a crash
        java.lang.reflect.Field first = com.tf.write.app.AppDelegate.class.getDeclaredField("executedFirst");
        first.setAccessible(true);
        Object was = first.get(null);
        // executedFirst is set by reflection so that this start acts as the first of a new run,
        // and it is put back in finally. OK accepts the recovery offer.
        first.set(null, true);  // Write starts anew: the first window offers recovery
        System.setProperty("tf.viewer", "true");
        try {
            start(null);
            press("OK");
            String[] ids = WindowRegistry.getIds();
            assertEquals(2, ids.length);
            String texts = "";
            for (String id : ids) {
                WriteEditor w = (WriteEditor) WindowRegistry.getEditor(id);
                assertTrue(modified(w));
                texts += text(w);
            }
            assertTrue(texts, texts.contains("Typed0 Doc0") && texts.contains("Typed1 Doc1"));
            // Each recovered document opens in its own window and is marked changed, and both
            // recovery files are deleted.
            assertFalse(wbf[0].exists() || wbf[1].exists());
        } finally {
            first.set(null, was);
            System.clearProperty("tf.viewer");
        }
    }

    @Test
    public void autoSaveAndRecoveryOnNextStart() throws Exception {
        int interval = EditorFlags.autoSaveInterval;
        // The interval only has to hold while the window starts, so it is put back at once, and
        // the handler must still report 1.
        EditorFlags.autoSaveInterval = 1;  // minutes, the shortest
        File f = write("auto.md", "Auto");
        final WriteEditor ed = start(f.getPath());
        EditorFlags.autoSaveInterval = interval;
        assertEquals(1, ed.getAutoSaveHandler().getAutoSaveInterval());
        type(ed, "Typed ");
        final File wbf = WriteAutoSaver.getRecoveryFile(ed.getEditorState().getEditorView());
        // The recovery file name is the document's file name with ".wbf" added.
        assertEquals("auto.md.wbf", wbf.getName());
        assertFalse(wbf.exists());
        // After 55 seconds, short of the one-minute interval, no recovery file may exist yet.
        // waitFor then allows extra time for it to appear.
        Thread.sleep(55000);
        assertFalse(wbf.exists());
        waitFor(() -> wbf.exists());
        byte[] saved = Files.readAllBytes(wbf.toPath());
        closeAll();
        assertFalse(wbf.exists());  // a clean close leaves no recovery file
        Files.write(wbf.toPath(), saved);  // as after a crash

        System.setProperty("tf.viewer", "true");
        try {
            WriteEditor viewer = start(null);
            final JList list = find(dialog(), JList.class, null);
            // The recovery dialog lists files by name. Picking auto.md and pressing OK restores it
            // as a changed "Untitled" document and deletes the recovery file.
            edt(() -> { list.setSelectedValue("auto.md", false); return null; });
            assertEquals("auto.md", list.getSelectedValue());
            press("OK");
            waitFor(() -> viewer.getEditorState().getSelection() != null);
            assertTrue(text(viewer).contains("Typed Auto"));
            assertTrue(viewer.getTitle().startsWith("Untitled"));
            assertTrue(modified(viewer));
            assertFalse(wbf.exists());
        } finally {
            System.clearProperty("tf.viewer");
        }
    }
}
