package com.tf.write.model.field;

/**
 * Where a field's characters are: the offsets of its begin, separator (-1 if it has none) and
 * end characters.
 */
public class FieldInfo {

    private final int begin;
    private final int separator;
    private final int end;

    public FieldInfo(int begin, int separator, int end) {
        this.begin = begin;
        this.separator = separator;
        this.end = end;
    }

    public int getBegin() {
        return begin;
    }

    public int getSeparator() {
        return separator;
    }

    public int getEnd() {
        return end;
    }

    /** The offset after the field's end character. */
    public int getEndOffset() {
        return end + 1;
    }
}
