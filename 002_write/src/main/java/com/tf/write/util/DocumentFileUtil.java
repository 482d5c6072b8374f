package com.tf.write.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * Locations and lock files of document files. While a document is open for writing, a lock file
 * {@code .~lock.<name>#} lies next to it.
 */
public class DocumentFileUtil {

    private DocumentFileUtil() {
    }

    /** The file: URL a document at path is saved to. */
    public static String toSaveUrl(String path) {
        return new File(path).toURI().toString();
    }

    /** The lock file of the document at path. */
    public static File getLockFile(String path) {
        File f = new File(path).getAbsoluteFile();
        return new File(f.getParentFile(), ".~lock." + f.getName() + "#");
    }

    /** Removes the lock file of the document at path, if there is one. */
    public static void releaseLock(Component owner, String path) throws IOException {
        File lock = getLockFile(path);
        if (lock.exists() && !lock.delete()) {
            throw new IOException("Cannot remove " + lock);
        }
    }
}
