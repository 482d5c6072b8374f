package com.tf.io.custom;

/**
 * Facts about where a document is imported from.
 */
public class ImportInfo {

    private ImportInfo() {
    }

    /** True for a path on this machine: no URL, or a file: URL. */
    public static boolean isLocalFile(String path) {
        return path != null && (path.indexOf("://") < 0 || path.startsWith("file:"));
    }
}
