package com.tf.io;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading {@link XFile}s and naming them as URLs.
 */
public class XFUtil {

    private XFUtil() {
    }

    public static InputStream getInputStream(XFile file) throws IOException {
        return new BufferedInputStream(new FileInputStream(file));
    }

    /** The file: URL of a local path. */
    public static String toUrl(Component owner, String path) {
        return new XFile(path).toURI().toString();
    }
}
