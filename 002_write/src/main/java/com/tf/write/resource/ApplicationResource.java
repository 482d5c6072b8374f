package com.tf.write.resource;

import java.util.ResourceBundle;

/**
 * The product name and help page URLs (application.properties).
 */
public class ApplicationResource {

    private ApplicationResource() {
    }

    /** Loads the resource; false if it is missing. */
    public static boolean initialize() {
        return getBundle() != null;
    }

    /** The resource, or null if it is missing. */
    public static ResourceBundle getBundle() {
        return WriteResources.load("application");
    }
}
