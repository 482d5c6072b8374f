package com.tf.write.model;

/**
 * One selected range [start, end) of a selection: a table cell's part, a drawing's anchor, or
 * the plain text range.
 */
public class TableCellRange {

    private final int start;
    private final int end;

    public TableCellRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
