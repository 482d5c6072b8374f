package com.tf.write.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The dialog and message texts (dialogs.properties).
 */
public class WriteDialogResource {

    private static ResourceBundle bundle;

    private WriteDialogResource() {
    }

    /** Loads the resource; false if it is missing. */
    public static synchronized boolean initialize() {
        try {
            bundle = ResourceBundle.getBundle("com.tf.write.resource.dialogs");
            return true;
        } catch (MissingResourceException e) {
            return false;
        }
    }

    /** The resource, loaded on first use. */
    public static synchronized ResourceBundle getBundle() {
        if (bundle == null) {
            initialize();
        }
        return bundle;
    }
}
