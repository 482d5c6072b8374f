package com.tf.drawing;

import java.util.HashMap;

/**
 * The named properties of a {@link DrawingShape}: flags under the keys below and the label of a
 * placeholder.
 */
@SuppressWarnings("serial")
public class ShapeProperties extends HashMap<String, Object> {

    /** The shape is filled with its picture. */
    public static final String FILL_PICTURE = "fillPicture";
    /** The shape floats over the text at its own place instead of standing in the line. */
    public static final String FLOATING = "floating";
    /** A floating shape lies under the text. */
    public static final String BEHIND_TEXT = "behindText";
    /** A text box runs its text top to bottom, one column wide. */
    public static final String VERTICAL = "vertical";
    /** The text a placeholder shows. */
    public static final String LABEL = "label";

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public void setBoolean(String key, boolean value) {
        put(key, Boolean.valueOf(value));
    }
}
