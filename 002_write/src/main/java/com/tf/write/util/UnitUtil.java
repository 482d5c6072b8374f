package com.tf.write.util;

/**
 * Unit conversion: 20 twips are one point, shown as one pixel.
 */
public class UnitUtil {

    private UnitUtil() {
    }

    /** Twips to pixels. */
    public static float convert(int twips) {
        return twips / 20f;
    }
}
