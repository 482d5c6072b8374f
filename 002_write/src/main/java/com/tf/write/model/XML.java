package com.tf.write.model;

/** The names of a Write document's XML model. */
public final class XML {

    /**
     * The kinds of elements in a Write document, stored under {@link ElementUtil#TAG}.
     * ALT_FONT is the attribute of a font entry naming its substitute font.
     */
    public enum Tag {
        PARAGRAPH, CHARACTER_RUN, TABLE, ROW, CELL, FIELD, DRAWING, HEADER, FOOTER, FOOTNOTES,
        ENDNOTES, NOTE, ALT_FONT
    }
}
