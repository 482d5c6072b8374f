package com.tf.write.util;

import java.io.File;

import com.tf.write.resource.WriteResources;

/**
 * Names of document files as shown to the user.
 */
public class FileHelper {

    private FileHelper() {
    }

    /** The file name part of path; "Untitled" for null (a document never saved). */
    public static String getDisplayName(String path) {
        return path == null ? WriteResources.getString("Untitled") : new File(path).getName();
    }
}
