package com.tf.write.viewer.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks actions as running so that others (e.g. dropping files while the Open dialog is up) wait
 * their turn.
 */
public class ActionGuard {

    private static final Set<String> running = new HashSet<String>();

    private ActionGuard() {
    }

    public static synchronized boolean isRunning(String name) {
        return running.contains(name);
    }

    /** Marks the action as running (true) or done (false). */
    public static synchronized void setRunning(String name, boolean on) {
        if (on) {
            running.add(name);
        } else {
            running.remove(name);
        }
    }
}
