package com.tf.write.util;

/**
 * Kinds of document files.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** A template (".wdt"): it opens as a new untitled document. */
    public static boolean isLatticeFile(String path) {
        return path != null && path.toLowerCase().endsWith(".wdt");
    }
}
