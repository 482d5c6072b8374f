package com.tf.common.util;

import java.util.regex.Pattern;

/**
 * URL string helpers.
 */
public class UrlUtil {

    private static final Pattern ESCAPE = Pattern.compile("%[0-9A-Fa-f]{2}");

    private UrlUtil() {
    }

    /** True if the URL holds a percent escape such as %20. */
    public static boolean isEncoded(String url) {
        return url != null && ESCAPE.matcher(url).find();
    }
}
