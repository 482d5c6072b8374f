package com.tf.write.model;

/**
 * The story a caret is in.
 */
public enum ContentType {
    MAIN_DOCUMENT, HEADER, FOOTER, FOOTNOTE, ENDNOTE, TEXT_BOX, COMMENT;

    public boolean isHeaderFooter() {
        return this == HEADER || this == FOOTER;
    }
}
