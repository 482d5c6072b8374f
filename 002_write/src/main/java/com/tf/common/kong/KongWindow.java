package com.tf.common.kong;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Top-level frame that reports its life cycle to {@link KongWindowListener}s. The close box asks
 * {@link #canClose()} and then closes through {@link #requestClose()}.
 */
@SuppressWarnings("serial")
public class KongWindow extends JFrame {

    private final Set<KongWindowListener> listeners = new LinkedHashSet<KongWindowListener>();
    private boolean closing;

    public KongWindow() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                for (KongWindowListener l : snapshot()) {
                    l.kongWindowOpened(KongWindow.this);
                }
            }

            public void windowClosing(WindowEvent e) {
                if (canClose()) {
                    requestClose();
                }
            }

            public void windowActivated(WindowEvent e) {
                for (KongWindowListener l : snapshot()) {
                    l.kongWindowActivated(KongWindow.this);
                }
            }

            public void windowDeactivated(WindowEvent e) {
                for (KongWindowListener l : snapshot()) {
                    l.kongWindowDeactivated(KongWindow.this);
                }
            }
        });
    }

    /** Adds a listener; adding one that is already there does nothing. */
    public void addKongWindowListener(KongWindowListener l) {
        listeners.add(l);
    }

    public void removeKongWindowListener(KongWindowListener l) {
        listeners.remove(l);
    }

    /** Asked by the close box before {@link #requestClose()}; true here. */
    protected boolean canClose() {
        return true;
    }

    /**
     * Closes the window without asking the user: any listener may veto in kongWindowClosing,
     * otherwise the frame is disposed (Window.dispose itself, not a subclass override) and the
     * listeners get kongWindowClosed. A call made while a close is running does nothing.
     */
    public void requestClose() {
        if (closing) {
            return;
        }
        closing = true;
        try {
            for (KongWindowListener l : snapshot()) {
                if (!l.kongWindowClosing(this)) {
                    return;
                }
            }
            super.dispose();
            for (KongWindowListener l : snapshot()) {
                l.kongWindowClosed(this);
            }
        } finally {
            closing = false;
        }
    }

    private ArrayList<KongWindowListener> snapshot() {
        return new ArrayList<KongWindowListener>(listeners);
    }
}
