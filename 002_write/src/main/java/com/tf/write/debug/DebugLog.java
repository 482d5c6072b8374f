package com.tf.write.debug;

/**
 * Developer checks, switched on with {@code -Dwrite.debug=true}. A failed check prints a stack
 * trace to standard error; the program goes on.
 */
public class DebugLog {

    public static boolean enabled = Boolean.getBoolean("write.debug");

    /** Whether assertTrue calls are to be made. */
    public static boolean ASSERTIONS = enabled;

    private DebugLog() {
    }

    public static void check(boolean condition) {
        check(condition, "check failed");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            new Throwable("[DebugLog] " + message).printStackTrace();
        }
    }

    public static void assertTrue(boolean condition) {
        check(condition, "assertion failed");
    }
}
