package com.tf.write.editor.ui.dlg;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the subject of the hyperlink dialog's e-mail link: updates the OK button.
 */
class SubjectDocumentListener implements DocumentListener {

    private final InsertHyperlinkDialog dialog;

    SubjectDocumentListener(InsertHyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void insertUpdate(DocumentEvent e) {
        InsertHyperlinkDialog.refreshOkButton(dialog);
    }

    public void removeUpdate(DocumentEvent e) {
        InsertHyperlinkDialog.refreshOkButton(dialog);
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
