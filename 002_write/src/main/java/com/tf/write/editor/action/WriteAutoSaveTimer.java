package com.tf.write.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs a {@link WriteAutoSaver} every few minutes. The document model starts it on its first
 * change; an interval of 0 turns auto-save off.
 */
@SuppressWarnings("serial")
public class WriteAutoSaveTimer extends Timer {

    private int minutes;

    public WriteAutoSaveTimer(final WriteAutoSaver saver, int minutes) {
        super(Math.max(minutes, 1) * 60000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saver.save();
            }
        });
        this.minutes = minutes;
    }

    /** Starts the timer unless the interval is 0 or it runs already. */
    public void start() {
        if (minutes > 0 && !isRunning()) {
            super.start();
        }
    }

    /** The interval in minutes. */
    public int getInterval() {
        return minutes;
    }

    public void setInterval(int minutes) {
        this.minutes = minutes;
        setDelay(Math.max(minutes, 1) * 60000);
        setInitialDelay(getDelay());
    }
}
