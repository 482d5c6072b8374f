package com.tf.write.model;

import java.io.Serializable;

/**
 * The role of a field character, kept under {@link ElementUtil#FIELD_CHAR} on its run: a field
 * reads begin, code, separator, result, end. Only this attribute tells the role; the character
 * itself does not.
 */
public class FieldChar implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int BEGIN = 0;
    public static final int SEPARATOR = 1;
    public static final int END = 2;

    private int type;

    public FieldChar() {
    }

    public FieldChar(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
