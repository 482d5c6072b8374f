package com.tf.write.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The action labels, tool tips, menus and tool bars (actions.properties).
 */
public class WriteActionResource {

    private static ResourceBundle bundle;

    private WriteActionResource() {
    }

    /** Loads the resource; false if it is missing. */
    public static synchronized boolean initialize() {
        try {
            bundle = ResourceBundle.getBundle("com.tf.write.resource.actions");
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
