package com.tf.write.util;

import java.io.File;

/**
 * Parts of file names.
 */
public class FileNameUtil {

    private FileNameUtil() {
    }

    /** The folder of path, or null if it has none. */
    public static String getDirectory(String path) {
        return new File(path).getAbsoluteFile().getParent();
    }
}
