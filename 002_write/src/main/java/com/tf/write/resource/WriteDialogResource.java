package com.tf.write.resource;

import java.util.ResourceBundle;

/**
 * The dialog and message texts (dialogs.properties).
 */
public class WriteDialogResource {

    private WriteDialogResource() {
    }

    /** Loads the resource; false if it is missing. */
    public static boolean initialize() {
        return getBundle() != null;
    }

    /** The resource, or null if it is missing. */
    public static ResourceBundle getBundle() {
        return WriteResources.load("dialogs");
    }
}
