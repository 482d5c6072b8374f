/*
 * Removes direct formatting from every paragraph the selection touches, including the unselected
 * parts of partly selected paragraphs. The constructor flag chooses between paragraph elements and
 * character runs. clear walks those elements from the start of the first paragraph to the end of
 * the last. It replaces each element's attributes with only the KEPT keys that element defines
 * itself. The whole walk is a single beginEdit/endEdit pair.
 */
package com.tf.write.model;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Clears the direct formatting of the paragraphs a selection touches: of their runs
 * (character handler) or of the paragraphs themselves (paragraph handler). Styles, tags and
 * embedded icons or components stay.
 */
public class AttributeHandler {

    /**
     * These are the only keys that survive clearing: the style link, the tag, shapes, hidden
     * marks, element names, embedded components and icons, and the field, bookmark and note marks.
     * Every other key on an element is removed.
     */
    private static final Object[] KEPT = {StyleConstants.ResolveAttribute, ElementUtil.TAG,
        ElementUtil.SHAPE, ElementUtil.HIDDEN, AbstractDocument.ElementNameAttribute,
        StyleConstants.ComponentAttribute, StyleConstants.IconAttribute, ElementUtil.FIELD_CHAR,
        ElementUtil.FIELD_CODE, ElementUtil.IN_FIELD, ElementUtil.SHOW_CODE, ElementUtil.LOCKED,
        ElementUtil.FIELD_TYPE, ElementUtil.BOOKMARK, ElementUtil.NOTE_REF};

    private final boolean paragraphs;

    AttributeHandler(boolean paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void clear(Selection selection) {
        XMLDocument doc = selection.getDocument();
        // The range widens to whole paragraphs. For example, a selection from 15 to 20 inside a
        // paragraph spanning 10 to 30 gives pos 10 and end 30.
        int pos = doc.getParagraphElement(selection.getSelectionStart()).getStartOffset();
        int end = doc.getParagraphElement(selection.getSelectionEnd()).getEndOffset();
        doc.beginEdit(pos);
        try {
            while (pos < end) {
                Element e = paragraphs ? doc.getParagraphElement(pos) : doc.getCharacterElement(pos);
                int length = e.getEndOffset() - e.getStartOffset();
                if (paragraphs) {
                    // Passing true replaces the element's attributes, so the kept set becomes its
                    // whole attribute set.
                    doc.setParagraphAttributes(e.getStartOffset(), length, kept(e), true);
                } else {
                    doc.setCharacterAttributes(e.getStartOffset(), length, kept(e), true);
                }
                // Each element is visited once, because the loop moves on to the offset where that
                // element ends.
                pos = e.getEndOffset();
            }
        } finally {
            // endEdit runs even if an update throws, so every beginEdit is closed.
            doc.endEdit();
        }
    }

    /** The element's own attributes that are not direct formatting. */
    private static AttributeSet kept(Element e) {
        SimpleAttributeSet kept = new SimpleAttributeSet();
        for (int i = 0; i < KEPT.length; i++) {
            // isDefined looks only at the element's own attributes. Values resolved from a style
            // are therefore not copied back in as direct formatting.
            if (e.getAttributes().isDefined(KEPT[i])) {
                kept.addAttribute(KEPT[i], e.getAttributes().getAttribute(KEPT[i]));
            }
        }
        return kept;
    }
}
