package com.tf.common.help;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Help pages: the URL of help id n is the entry {@code help.n} of the application resource.
 */
public class HelpSupport {

    private static final String BUNDLE = "com.tf.write.resource.application";

    private HelpSupport() {
    }

    public static boolean isAvailable(int id) {
        return getUrl(id) != null;
    }

    /** The URL of the help page, or null. */
    public static String getUrl(int id) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString("help." + id);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
