package com.tf.write.editor.ui.dlg;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the address of the hyperlink dialog: the OK button, and the display text while the
 * user has not typed one.
 */
class AddressDocumentListener implements DocumentListener {

    private final InsertHyperlinkDialog dialog;

    AddressDocumentListener(InsertHyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    public void changedUpdate(DocumentEvent e) {
    }

    private void changed() {
        JTextField display = InsertHyperlinkDialog.getDisplayTextField(dialog);
        if (display.isEditable() && !InsertHyperlinkDialog.isSuppressTextUpdate(dialog)) {
            display.setText(InsertHyperlinkDialog.getAddressField(dialog).getText());
        }
        InsertHyperlinkDialog.refreshOkButton(dialog);
    }
}
