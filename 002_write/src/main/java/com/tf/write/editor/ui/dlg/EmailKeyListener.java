package com.tf.write.editor.ui.dlg;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Follows the e-mail address of the hyperlink dialog: the OK button, and the display text
 * ("mailto:" and the address) while the user has not typed one.
 */
class EmailKeyListener extends KeyAdapter {

    private final InsertHyperlinkDialog dialog;

    EmailKeyListener(InsertHyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void keyReleased(KeyEvent e) {
        JTextField display = InsertHyperlinkDialog.getDisplayTextField(dialog);
        String address = InsertHyperlinkDialog.getEmailAddressField(dialog).getText();
        if (display.isEditable() && !InsertHyperlinkDialog.isSuppressTextUpdate(dialog)) {
            display.setText(address.length() == 0 ? "" : "mailto:" + address);
        }
        InsertHyperlinkDialog.refreshOkButton(dialog);
    }
}
