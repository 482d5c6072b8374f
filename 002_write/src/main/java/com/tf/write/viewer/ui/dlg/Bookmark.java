package com.tf.write.viewer.ui.dlg;

/**
 * A named place of a document: from its start mark to after its end mark.
 */
public class Bookmark {

    private final String name;
    private final int start;
    private final int end;

    Bookmark(String name, int start, int end) {
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
