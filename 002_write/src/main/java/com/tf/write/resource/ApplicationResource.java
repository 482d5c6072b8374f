package com.tf.write.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The product name and help page URLs (application.properties).
 */
public class ApplicationResource {

    private static ResourceBundle bundle;

    private ApplicationResource() {
    }

    /** Loads the resource; false if it is missing. */
    public static synchronized boolean initialize() {
        try {
            bundle = ResourceBundle.getBundle("com.tf.write.resource.application");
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
