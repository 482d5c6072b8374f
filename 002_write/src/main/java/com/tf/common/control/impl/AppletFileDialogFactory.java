package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Holds a window busy (wait cursor) while a document is fetched from a remote location.
 */
public class AppletFileDialogFactory {

    private AppletFileDialogFactory() {
    }

    /** Marks the window of c busy and returns it (null if c is in no window). */
    public static Window acquireDialog(Component c) {
        Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        if (w != null) {
            w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        return w;
    }

    public static void releaseDialog(Window w) {
        if (w != null) {
            w.setCursor(Cursor.getDefaultCursor());
        }
    }
}
