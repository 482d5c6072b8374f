package com.tf.write.model;

/**
 * A footnote or endnote: a NOTE element in the FOOTNOTES or ENDNOTES story, tied by its id to
 * the reference mark in the text.
 */
public class Note {

    private final Element note;

    Note(Element note) {
        this.note = note;
    }

    /** The offset just after the start of the reference mark; 0 if the mark is gone. */
    public int getReferenceOffset() {
        XMLDocument doc = (XMLDocument) note.getDocument();
        return doc.getReference(note.getAttributes().getAttribute(ElementUtil.NOTE_ID)) + 1;
    }
}
