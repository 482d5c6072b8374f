package com.tf.write.editor.ui.dlg;

/**
 * A place of the document in the hyperlink dialog's tree: the top (start -1), a heading or a
 * bookmark.
 */
class LinkTarget {

    final String name;
    final int start;
    final int end;
    /** True for a bookmark, whose name a link uses as it is. */
    final boolean bookmark;

    LinkTarget(String name, int start, int end, boolean bookmark) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.bookmark = bookmark;
    }

    public String toString() {
        return name;
    }
}
