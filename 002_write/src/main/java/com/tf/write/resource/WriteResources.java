package com.tf.write.resource;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Write's texts: looks a key up in the dialog, action and application resources, in that order.
 */
public class WriteResources {

    private static Map<String, String[]> table;

    private WriteResources() {
    }

    /** The resource com/tf/write/resource/name.properties (cached by ResourceBundle), or null. */
    static ResourceBundle load(String name) {
        try {
            return ResourceBundle.getBundle("com.tf.write.resource." + name);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** The dialog resource (dialogs.properties). */
    public static ResourceBundle getBundle() {
        return WriteDialogResource.getBundle();
    }

    /** The text of key, or key itself if no resource has it. */
    public static String getString(String key) {
        ResourceBundle[] bundles = { WriteDialogResource.getBundle(),
                WriteActionResource.getBundle(), ApplicationResource.getBundle() };
        for (int i = 0; i < bundles.length; i++) {
            if (bundles[i] != null && bundles[i].containsKey(key)) {
                return bundles[i].getString(key);
            }
        }
        return key;
    }

    /**
     * Alternative labels of actions: the entry {@code table.<Name>} of the action resource,
     * split at "|", under {@code <Name>}.
     */
    public static synchronized Map<String, String[]> getTable() {
        if (table == null) {
            table = new HashMap<String, String[]>();
            ResourceBundle b = WriteActionResource.getBundle();
            for (String key : b.keySet()) {
                if (key.startsWith("table.")) {
                    table.put(key.substring(6), b.getString(key).split("\\|"));
                }
            }
        }
        return table;
    }
}
