package com.tf.write;

import com.tf.common.kong.KongWindow;
import com.tf.write.model.Selection;
import com.tf.write.util.ComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts Write as Main does and drives it as a user would: actions by name,
 * answers to the dialogs they open.
 */
public class WriteTestSupport {

    public static final File TMP;

    static {
        try {
            TMP = Files.createTempDirectory("write-test").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("tf.configDir", new File(TMP, "config").getPath());
        System.setProperty("tf.browser", new File("../stubs/browser.sh").getAbsolutePath());
        System.setProperty("tf.photos.url", new File("../stubs/src/main/resources/photos").toURI().toString());
        WindowRegistry.setKeepAlive(true);
    }

    public interface Body<T> {
        T run() throws Exception;
    }

    /** Runs body on the event thread and waits for its result. */
    public static <T> T edt(final Body<T> body) throws Exception {
        final Object[] result = new Object[2];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = body.run();
                } catch (Throwable t) {
                    result[1] = t;
                }
            }
        });
        if (result[1] instanceof Exception)
            throw (Exception) result[1];
        if (result[1] != null)
            throw new RuntimeException((Throwable) result[1]);
        return (T) result[0];
    }

    /** Presses the key code with modifiers mods, times, through the component's key bindings. */
    public static void keys(final JTextComponent c, final int mods, final int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, mods, code, KeyEvent.CHAR_UNDEFINED));
                }
            });
        }
        settle();
    }

    /** Lets the tasks queued on the event thread run. */
    public static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            edt(new Body<Object>() {
                public Object run() {
                    return null;
                }
            });
        }
    }

    /**
     * A window as Main opens it, on the file or on a blank document; returns
     * once the document is shown or a dialog asks something.
     */
    public static WriteEditor start(final String path) throws Exception {
        final WriteEditor[] ed = new WriteEditor[1];
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ed[0] = new WriteEditor();
                ed[0].start(path);
            }
        });
        for (int n = 0; n < 200 && (ed[0] == null || sel(ed[0]) == null && !dialogShowing()); n++)
            Thread.sleep(50);
        settle();
        return ed[0];
    }

    static boolean dialogShowing() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return true;
        return false;
    }

    public static Selection sel(final WriteEditor ed) throws Exception {
        return edt(new Body<Selection>() {
            public Selection run() {
                return ed.getEditorState().getSelection();
            }
        });
    }

    /** Fires the window's action as its menu item or button does. */
    public static void fire(final WriteEditor ed, final String name) throws Exception {
        edt(new Body<Object>() {
            public Object run() {
                Action a = ed.getActionTable().get(name);
                if (a == null)
                    throw new IllegalArgumentException("no action " + name);
                a.actionPerformed(new ActionEvent(ed, ActionEvent.ACTION_PERFORMED, name));
                return null;
            }
        });
        settle();
    }

    /**
     * The showing control of that name in the window's bars; it must lie inside the window, where
     * the user can reach it.
     */
    public static Component showing(final WriteEditor ed, final String name) throws Exception {
        return edt(new Body<Component>() {
            public Component run() {
                for (int i = 0; i <= 8; i++) {
                    Component c = ed.getControlBar(i) == null ? null : ComponentUtil.findComponent(ed.getControlBar(i), name);
                    if (c != null && c.isShowing()) {
                        assertInside(ed, c);
                        return c;
                    }
                }
                throw new AssertionError(name + " is not showing");
            }
        });
    }

    public static void assertInside(WriteEditor ed, Component c) {
        Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), ed.getContentPane());
        if (!new Rectangle(ed.getContentPane().getSize()).contains(r))
            throw new AssertionError(c.getName() + " lies outside the window: " + r);
    }

    /** Clicks the showing button of that name in the window's bars, as the user does. */
    public static void click(WriteEditor ed, String name) throws Exception {
        final AbstractButton b = (AbstractButton) showing(ed, name);
        edt(new Body<Object>() {
            public Object run() {
                b.doClick();
                return null;
            }
        });
        settle();
    }

    /** Clicks a showing button that opens a modal dialog; returns at once. */
    public static void clickLater(WriteEditor ed, String name) throws Exception {
        final AbstractButton b = (AbstractButton) showing(ed, name);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Fires an action that opens a modal dialog; returns at once. */
    public static void fireLater(final WriteEditor ed, final String name) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ed.getActionTable().get(name).actionPerformed(
                        new ActionEvent(ed, ActionEvent.ACTION_PERFORMED, name));
            }
        });
    }

    /** Waits for a showing dialog and returns it. */
    public static JDialog dialog() throws Exception {
        for (int n = 0; n < 200; n++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    // JOptionPane resets its value once the "shown" event is handled: answer after it
                    Thread.sleep(200);
                    return (JDialog) w;
                }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog showed");
    }

    /** The first component of that type (and text, for buttons) in c. */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null
                    || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
                return (T) child;
            if (child instanceof Container) {
                T t = find((Container) child, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Presses the button with that label in the showing dialog. */
    public static void press(String label) throws Exception {
        final AbstractButton b = find(dialog(), AbstractButton.class, label);
        if (b == null)
            throw new AssertionError("no button " + label);
        edt(new Body<Object>() {
            public Object run() {
                b.doClick();
                return null;
            }
        });
        settle();
    }

    /** Types into the first text field of the showing dialog. */
    public static void fill(final String text) throws Exception {
        final JTextComponent t = find(dialog(), JTextComponent.class, null);
        edt(new Body<Object>() {
            public Object run() {
                t.setText(text);
                return null;
            }
        });
    }

    public static File write(String name, String text) throws IOException {
        File f = new File(TMP, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** Closes every window without asking. */
    public static void closeAll() throws Exception {
        edt(new Body<Object>() {
            public Object run() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof KongWindow)
                        ((KongWindow) w).requestClose();
                    else
                        w.dispose();
                }
                return null;
            }
        });
    }
}
