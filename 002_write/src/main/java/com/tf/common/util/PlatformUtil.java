package com.tf.common.util;

/**
 * Facts about the platform the program runs on.
 */
public class PlatformUtil {

    private PlatformUtil() {
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }

    /** Write runs as a normal desktop process, never in a sandbox. */
    public static boolean isSandboxed() {
        return false;
    }
}
