package com.tf.common.manager;

/**
 * Writes application events as lines to standard error.
 */
public class EventLogger {

    private EventLogger() {
    }

    public static void log(String event) {
        System.err.println("[event] " + event);
    }
}
