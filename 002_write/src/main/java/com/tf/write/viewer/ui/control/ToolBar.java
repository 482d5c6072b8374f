package com.tf.write.viewer.ui.control;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import com.tf.common.control.ControlBar;

/**
 * The format bar. It also shows that the window is busy: a wait cursor, and while a document
 * loads a progress bar at its end.
 */
@SuppressWarnings("serial")
public class ToolBar extends ControlBar {

    private JProgressBar progress;

    /** Shows or clears the wait cursor on the bar's window. */
    public void setBusy(boolean busy) {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
        }
    }

    /** Shows the progress bar at value percent, or running without a value. */
    public void startProgress(int value, boolean indeterminate) {
        if (progress == null) {
            progress = new JProgressBar(0, 100);
            progress.setMaximumSize(progress.getPreferredSize());
            add(progress);
        }
        progress.setIndeterminate(indeterminate);
        progress.setValue(value);
        progress.setVisible(true);
        setBusy(true);
        revalidate();
    }

    public void stopProgress() {
        if (progress != null) {
            progress.setVisible(false);
            revalidate();
        }
        setBusy(false);
    }
}
