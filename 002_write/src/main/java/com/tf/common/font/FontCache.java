/*
 * Caches Fonts in a static map guarded by the synchronized getFont, so equal requests share one
 * instance.
 */
package com.tf.common.font;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares Font objects by name, style and size.
 */
public class FontCache {

    private static final Map<String, Font> FONTS = new HashMap<String, Font>();

    private FontCache() {
    }

    public static synchronized Font getFont(String name, int style, float size) {
        // NUL separators keep the three parts apart, so name, style and size cannot run together.
        String key = name + '\0' + style + '\0' + size;
        Font f = FONTS.get(key);
        if (f == null) {
            f = new Font(name, style, 1).deriveFont(size);
            FONTS.put(key, f);
        }
        return f;
    }
}
