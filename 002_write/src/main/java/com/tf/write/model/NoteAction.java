package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

/**
 * Inserts a footnote or endnote at the end of the selection in the body text and puts the
 * caret into the new note.
 */
public class NoteAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private final boolean footnote;

    public NoteAction(String name, boolean footnote) {
        super(name);
        this.footnote = footnote;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (!(editor instanceof Selection) || !editor.isEditable()
                || ((Selection) editor).getContentArea() != ContentType.MAIN_DOCUMENT) {
            return;
        }
        try {
            int caret = ((Selection) editor).getDocument().insertNote(editor.getSelectionEnd(), footnote);
            if (caret >= 0) {
                editor.setCaretPosition(caret);
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
}
