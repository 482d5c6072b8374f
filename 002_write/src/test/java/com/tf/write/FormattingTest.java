/*
 * GUI tests that drive a live Write editor through its actions, toolbar controls and dialogs, then
 * check document attributes, selection offsets and saved settings. Most tests call open(), which
 * sets the shared ed, sel and b fields; the helpers then count offsets from b. Other tests call
 * start() and set ed themselves, so sel and b are not set there. Helper code runs on the event
 * thread through edt() or on(). settle() then lets queued events finish before the assertions read
 * state.
 */
package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import com.tf.common.help.HelpSupport;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.util.ComponentUtil;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Test;

public class FormattingTest {

    /**
     * Reassigned by open() or start() in each test; helpers such as pressed() and the fire/click
     * calls read it, so it must be set before they run.
     */
    private WriteEditor ed;
    private Selection sel;
    /** Where the body starts. */
    private int b;

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After methods even when a test throws, so windows from a failed test are
        // closed too.
        closeAll();
    }

    /** A blank window with text typed in, [from, to) of it selected. */
    private void open(String text, int from, int to) throws Exception {
        // b is read before replaceSelection, so from and to count from the first typed character:
        // open("Hello world", 2, 2) puts the caret between "He" and "llo".
        ed = start(null);
        sel = sel(ed);
        on(() -> {
            b = sel.getCaretPosition();
            sel.replaceSelection(text);
            sel.select(b + from, b + to);
        });
    }

    private String selected() {
        // Both ends are relative to b; selecting the second "one" of "one two one two one" gives
        // "8-11".
        return (sel.getSelectionStart() - b) + "-" + (sel.getSelectionEnd() - b);
    }

    private String text() throws Exception {
        // trim strips whitespace around the document text, so a whole-text compare sees only the
        // typed words.
        return sel.getText().trim();
    }

    private static java.awt.Component named(java.awt.Container c, String name) {
        return ComponentUtil.findComponent(c, name);
    }

    private AttributeSet run(int pos) {
        // pos counts from b, like the offsets given to open(); the result is the attribute set of
        // the character run that holds that offset.
        return sel.getDocument().getCharacterElement(b + pos).getAttributes();
    }

    /** The bar-1 toggle is pressed; its action's SELECTED_KEY says the same. */
    private boolean pressed(String name) {
        boolean on = ((AbstractButton) named(ed.getControlBar(1), name)).isSelected();
        // Fails with the action name if the button and its action disagree; a missing SELECTED_KEY
        // counts as not pressed because Boolean.TRUE.equals(null) is false.
        assertEquals(name, on, Boolean.TRUE.equals(ed.getActionTable().get(name).getValue(Action.SELECTED_KEY)));
        return on;
    }

    private int alignment() {
        return StyleConstants.getAlignment(sel.getParagraphAttributes());
    }

    /** Runs r on the event thread, then lets what it queued run. */
    private static void on(Runnable r) throws Exception {
        // edt() takes a body that returns a value, so the Runnable is wrapped and returns null.
        edt(() -> {
            r.run();
            return null;
        });
        settle();
    }

    private static void clickIn(java.awt.Container c, String name) throws Exception {
        on(() -> ((AbstractButton) named(c, name)).doClick());
    }

    @Test
    public void alignmentPressesItsToggleAndASecondPressReverts() throws Exception {
        open("Hello world", 2, 2);
        // Each alignment is fired twice: the first press sets its value and releases AlignLeft,
        // and the second press reverts the paragraph to 0.
        String[] names = { "AlignCenter", "AlignRight", "AlignJustify", "AlignDistributed" };
        int[] values = { 1, 2, 3, 5 };
        for (int i = 0; i < names.length; i++) {
            fire(ed, names[i]);
            assertEquals(names[i], values[i], alignment());
            assertTrue(pressed(names[i]));
            assertFalse(pressed("AlignLeft"));
            fire(ed, names[i]);
            assertEquals(names[i], 0, alignment());
            assertFalse(pressed(names[i]));
        }
        assertTrue(pressed("AlignLeft"));
        fire(ed, "AlignLeft"); // left again gives justify
        assertEquals(3, alignment());
    }

    @Test
    public void headingsClearDirectFormattingAndPromoteRaisesThem() throws Exception {
        open("Title text", 0, 5);
        SimpleAttributeSet bold = new SimpleAttributeSet();
        StyleConstants.setBold(bold, true);
        // replace=false merges bold into the run's existing attributes, giving the heading actions
        // direct formatting to clear.
        on(() -> sel.getDocument().setCharacterAttributes(b, 5, bold, false));
        // Each step names an action and the logical style expected after it; the last Promote
        // starts at Heading 1 and leaves it there.
        String[][] steps = { { "ApplyHeading3", "Heading 3" }, { "PromoteHeading1", "Heading 1" },
            { "ApplyHeading1", "Heading 1" }, { "ApplyHeading2", "Heading 2" }, { "Promote", "Heading 1" },
            { "Promote", "Heading 1" } };
        for (String[] s : steps) {
            click(ed, s[0]);
            assertEquals(s[0], s[1], sel.getDocument().getLogicalStyle(b + 1).getName());
            assertFalse(s[0], run(1).isDefined(StyleConstants.Bold));
        }
    }

    @Test
    public void spacingUnderlineFontsAndSizes() throws Exception {
        // Offsets 5 to 10 select "plain", so run(7) lies inside the selection and run(2), in
        // "Some", lies outside it.
        open("Some plain words", 5, 10);
        click(ed, "DoubleLineSpacing");
        assertEquals(480, ElementUtil.getLineSpacing(sel.getParagraphAttributes()));
        assertTrue(pressed("DoubleLineSpacing"));
        click(ed, "DoubleUnderline");
        assertEquals(Boolean.TRUE, run(7).getAttribute(ElementUtil.DOUBLE_UNDERLINE));
        assertTrue(StyleConstants.isUnderline(run(7)));
        JComboBox names = (JComboBox) named(ed.getControlBar(1), "FontNameSelect");
        on(() -> names.setSelectedItem("Serif"));
        assertEquals("Serif", StyleConstants.getFontFamily(run(7)));
        // Increase Font: the key adds one point, the bar button steps to the next listed size
        on(() -> Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(sel, KeyEvent.KEY_PRESSED,
                0, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_PERIOD, '.')));
        // The key is posted to the system event queue, and on() settles so it is handled before
        // this read; the size goes from 10 to 11.
        assertEquals(11, StyleConstants.getFontSize(run(7)));
        click(ed, "IncreaseFont");
        assertEquals(12, StyleConstants.getFontSize(run(7)));
        // Only the selected run grows; the text outside the selection keeps its size of 10.
        assertEquals(10, StyleConstants.getFontSize(run(2)));
        click(ed, "SymbolFont");
        assertEquals("Symbol", StyleConstants.getFontFamily(run(7)));
        assertEquals("Symbol", names.getSelectedItem()); // the combo follows the selection
        // Font dialog: size and bold change, the family stays
        fireLater(ed, "Font");
        JDialog d = dialog();
        on(() -> {
            ((JComboBox) named(d, "size")).setSelectedItem("20");
            find(d, JCheckBox.class, "Bold").setSelected(true);
        });
        press("OK");
        assertEquals(20, StyleConstants.getFontSize(run(7)));
        assertTrue(StyleConstants.isBold(run(7)));
        assertEquals("Symbol", StyleConstants.getFontFamily(run(7)));
        // the size box shows the size at the caret, applies the one chosen, refuses what isn't a size
        JComboBox sizes = (JComboBox) showing(ed, "FontSizeSelect");
        assertEquals("20", sizes.getSelectedItem());
        on(() -> sizes.setSelectedItem("24"));
        assertEquals(24, StyleConstants.getFontSize(run(7)));
        assertEquals(10, StyleConstants.getFontSize(run(2)));
        // Queued rather than run through on(), so the test thread stays free to find and dismiss
        // the message the bad entry raises.
        EventQueue.invokeLater(() -> {
            sizes.getEditor().setItem("abc");
            ((JTextField) sizes.getEditor().getEditorComponent()).postActionEvent();
        });
        assertEquals("Enter a value from 1 to 1638.", find(dialog(), JOptionPane.class, null).getMessage());
        press("OK");
        assertFalse(dialogShowing());
        // After the refusal the combo shows the last valid size again and the run keeps 24.
        assertEquals("24", sizes.getSelectedItem());
        assertEquals(24, StyleConstants.getFontSize(run(7)));
        // Offset 2 lies outside the resized run, so the combo follows the caret back to 10.
        on(() -> sel.setCaretPosition(b + 2));
        assertEquals("10", sizes.getSelectedItem());
    }

    @Test
    public void findNextReplaceAndReplaceAll() throws Exception {
        open("one two one two one", 0, 0);
        fire(ed, "Find");
        fill("one");
        clickIn(dialog(), "IDMS_FIND_NEXT");
        // The search starts at the caret at 0, so the first match is at 0.
        assertEquals("0-3", selected());
        fire(ed, "Replace");
        fill("one");
        JDialog r = dialog();
        on(() -> ((JTextComponent) named(r, "replace")).setText("1"));
        clickIn(r, "IDMS_FIND_NEXT");
        // The Replace dialog starts from the current selection 0-3, so Find Next moves on to the
        // second "one".
        assertEquals("8-11", selected());
        clickIn(r, "IDMS_FIND_REPLACE");
        assertEquals("one two 1 two one", text());
        // Replacing "one" with "1" shortens the text by 2, so the third "one" moves from 16-19 to
        // 14-17 and is selected next.
        assertEquals("14-17", selected());
        // Queued because the count message must be found and closed by the loop below while the
        // click is still in progress.
        EventQueue.invokeLater(() -> ((AbstractButton) named(r, "IDMS_FIND_REPLACE_ALL")).doClick());
        JDialog msg = null;
        // Polls for up to 100 rounds of 50 ms for a showing dialog other than the Replace dialog.
        for (int n = 0; n < 100 && msg == null; n++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w != r && w instanceof JDialog && w.isShowing())
                    msg = (JDialog) w;
        assertEquals("2 replacement(s) made.", find(msg, JOptionPane.class, null).getMessage());
        clickIn(msg, "OptionPane.button");
        // Replace All changed the two remaining matches, at 0 and 14.
        assertEquals("1 two 1 two 1", text());
    }

    private String[] wordCount() throws Exception {
        fireLater(ed, "WordCount");
        JDialog d = dialog();
        // The array is reused: each key is overwritten with its label's text in the order words,
        // characters without spaces, characters, paragraphs.
        String[] keys = { "IDMS_WC_WORDS", "IDMS_WC_CHARS_NOSPACE", "IDMS_WC_CHARS", "IDMS_WC_PARAS" };
        for (int i = 0; i < keys.length; i++)
            keys[i] = ((JLabel) named(d, keys[i])).getText();
        press("OK");
        return keys;
    }

    @Test
    public void wordCountOfDocumentAndSelectionAndViewSource() throws Exception {
        open("Hello big world\nSecond line", 0, 0);
        // "Hello big world" has 15 characters and "Second line" 11, together 26; without spaces 13
        // + 10 = 23; there are 5 words in 2 paragraphs.
        assertArrayEquals(new String[] { "5", "23", "26", "2" }, wordCount());
        on(() -> sel.select(b + 6, b + 15));
        // Offsets 6 to 15 select "big world": 2 words, 9 characters, 8 of them not spaces, in 1
        // paragraph.
        assertArrayEquals(new String[] { "2", "8", "9", "1" }, wordCount());
        fireLater(ed, "ViewSource");
        String source = ((JTextComponent) named(dialog(), "source")).getText();
        assertTrue(source, source.contains("Hello big world") && source.contains("Second line"));
        press("OK");
    }

    private static Properties config() throws Exception {
        Properties p = new Properties();
        // The file is read anew on each call, so every assertion sees what the last OK wrote.
        try (FileInputStream in = new FileInputStream(new File(TMP, "config/config.properties"))) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void preferencesAndPrintOptionsAreKeptAndAboutShows() throws Exception {
        ed = start(null);
        fireLater(ed, "Preferences");
        JDialog d = dialog();
        on(() -> {
            ((JCheckBox) named(d, "statusBar")).setSelected(false);
            ((JSpinner) named(d, "autoSave")).setValue(25);
        });
        press("OK");
        assertEquals("false", config().getProperty("showStatusBar"));
        assertEquals("25", config().getProperty("autoSaveInterval"));
        assertFalse(ed.getStatusBar().isShowing());
        fireLater(ed, "PrintOption");
        JDialog p = dialog();
        on(() -> ((JCheckBox) named(p, "print.reverse")).setSelected(true));
        press("OK");
        assertEquals("true", config().getProperty("print.reverse"));
        fireLater(ed, "About");
        assertEquals("About Write", dialog().getTitle());
        press("OK");
    }

    @Test
    public void helpEntriesOpenTheirPagesAndOneWithoutUrlStaysDisabled() throws Exception {
        File log = new File(TMP, "browser.log");
        // The script appends its first argument to browser.log, so each opened URL becomes one
        // line there.
        File script = write("browser", "#!/bin/sh\necho \"$1\" >> '" + log + "'\n");
        script.setExecutable(true);
        // Set before start(), so the new editor sends help pages to the script.
        System.setProperty("tf.browser", script.getPath());
        ed = start(null);
        String[] names = { "HelpOnline", "HelpVisitWebsite", "HelpReleaseNotes", "HelpTechSupport", "HelpRegister",
            "HelpFeedback", "HelpUpdates", "HelpRegisterCustomer" };
        ResourceBundle app = ResourceBundle.getBundle("com.tf.write.resource.application");
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], ed.getActionTable().get(names[i]).isEnabled());
            fire(ed, names[i]);
            // Entry i reads help.(100 + i): HelpOnline reads help.100, and HelpTechSupport, the
            // fourth, reads help.103.
            String url = app.getString("help." + (100 + i));
            // Waits up to 100 rounds of 50 ms for the URL to show up; the log line at index i must
            // then be that URL, so each action must log exactly one line, in firing order.
            for (int n = 0; n < 100 && !(log.exists() && Files.readAllLines(log.toPath()).contains(url)); n++)
                Thread.sleep(50);
            assertEquals(names[i], url, Files.readAllLines(log.toPath()).get(i));
        }
        // HelpSupport and two Help actions loaded anew, over an application resource without help.103
        File res = new File(TMP, "res/com/tf/write/resource/application.properties");
        res.getParentFile().mkdirs();
        // The regex removes help.103's key and value and leaves an empty line in the copy.
        Files.writeString(res.toPath(), new String(HelpSupport.class.getResourceAsStream(
                "/com/tf/write/resource/application.properties").readAllBytes()).replaceAll("help.103=.*", ""));
        URL classes = HelpSupport.class.getProtectionDomain().getCodeSource().getLocation();
        // TMP/res comes before the classes location, so the edited properties copy is found before
        // the packaged one.
        ClassLoader noUrl = new URLClassLoader(new URL[] { new File(TMP, "res").toURI().toURL(), classes },
                getClass().getClassLoader()) {
            protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(n)) {
                    Class<?> c = findLoadedClass(n);
                    // Names containing ".Help" are defined by this loader itself, so they see its
                    // resources; all other names go to the parent. findLoadedClass stops a class
                    // from being defined twice, which the JVM rejects with a LinkageError.
                    return c != null ? c : n.contains(".Help") ? findClass(n) : super.loadClass(n, r);
                }
            }

            public URL getResource(String n) {
                // Its own URLs are searched before the parent's, so getResource returns the edited
                // copy.
                URL u = findResource(n);
                return u != null ? u : super.getResource(n);
            }
        };
        for (String n : new String[] { "HelpTechSupport", "HelpOnline" }) {
            EditorAction a = (EditorAction) noUrl.loadClass("com.tf.write.editor.action." + n)
                    .getDeclaredConstructor().newInstance();
            // Only HelpTechSupport lost its URL, so HelpOnline must stay enabled and
            // HelpTechSupport must be disabled.
            assertEquals(n, n.equals("HelpOnline"), a.isEnabledState(a.getEnabledState(ed)));
        }
    }
}
