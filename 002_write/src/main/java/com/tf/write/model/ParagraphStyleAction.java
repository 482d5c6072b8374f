package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.Style;

/**
 * Gives the selected paragraphs a paragraph style, as one undo step. Without a style name it
 * promotes them instead: Heading n becomes Heading n-1 (Heading 1 and other styles stay).
 */
public class ParagraphStyleAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private final String styleName;

    /** @param styleName the style to give, or null to promote */
    public ParagraphStyleAction(String name, String styleName) {
        super(name);
        this.styleName = styleName;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        XMLDocument doc = getDocument(editor);
        if (doc == null) {
            return;
        }
        int end = editor.getSelectionEnd();
        int pos = editor.getSelectionStart();
        doc.beginEdit(pos);
        try {
            do {
                Element paragraph = doc.getParagraphElement(pos);
                Style style = getTarget(doc, doc.getLogicalStyle(pos));
                if (style != null) {
                    doc.setLogicalStyle(paragraph.getStartOffset(), style);
                }
                pos = paragraph.getEndOffset();
            } while (pos < end);
        } finally {
            doc.endEdit();
        }
    }

    private Style getTarget(XMLDocument doc, Style current) {
        if (styleName != null) {
            return doc.getStyle(styleName);
        }
        String name = current == null ? null : current.getName();
        if (name != null && name.startsWith("Heading ")) {
            try {
                int level = Integer.parseInt(name.substring(8));
                return level > 1 ? doc.getStyle("Heading " + (level - 1)) : null;
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }
}
