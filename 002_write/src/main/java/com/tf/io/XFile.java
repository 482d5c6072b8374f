package com.tf.io;

import java.io.File;

/**
 * A file of the application's file system.
 */
@SuppressWarnings("serial")
public class XFile extends File {

    public XFile(String path) {
        super(path);
    }

    /** The entries of this folder, or null if it is no readable folder. */
    public XFile[] listXFiles() {
        String[] names = list();
        if (names == null) {
            return null;
        }
        XFile[] files = new XFile[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new XFile(new File(this, names[i]).getPath());
        }
        return files;
    }
}
