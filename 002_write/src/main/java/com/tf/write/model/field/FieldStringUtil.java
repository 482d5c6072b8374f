package com.tf.write.model.field;

/**
 * Quoting of text in a field code: inside quotes a backslash takes the next character as it is.
 */
public class FieldStringUtil {

    private FieldStringUtil() {
    }

    /** The text with every backslash and quote preceded by a backslash. */
    public static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '"') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
