package com.tf.write.model.util;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The font families installed on the system, as the font combo box lists them.
 */
public final class FontNames {

    private static List<String> names;

    private FontNames() {
    }

    /** The position of the family among the installed ones, or -1 if it is not installed. */
    public static synchronized int indexOf(String family) {
        if (names == null) {
            names = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames(Locale.getDefault()));
        }
        return names.indexOf(family);
    }
}
