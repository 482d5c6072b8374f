package com.tf.write.resource;

import java.util.ResourceBundle;

/**
 * The action labels, tool tips, menus and tool bars (actions.properties).
 */
public class WriteActionResource {

    private WriteActionResource() {
    }

    /** Loads the resource; false if it is missing. */
    public static boolean initialize() {
        return getBundle() != null;
    }

    /** The resource, or null if it is missing. */
    public static ResourceBundle getBundle() {
        return WriteResources.load("actions");
    }
}
