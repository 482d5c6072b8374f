package com.tf.common.util;

/**
 * Tests on document locations.
 */
public class PathUtil {

    private PathUtil() {
    }

    /** True for a URL of another scheme than file (http://…); false for null and local paths. */
    public static boolean isRemotePath(String path) {
        return path != null && path.indexOf("://") > 0 && !path.startsWith("file:");
    }
}
