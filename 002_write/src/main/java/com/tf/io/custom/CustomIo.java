package com.tf.io.custom;

/**
 * Locations served by a custom I/O provider. Write has none.
 */
public class CustomIo {

    private CustomIo() {
    }

    public static boolean isCustomPath(String path) {
        return false;
    }
}
