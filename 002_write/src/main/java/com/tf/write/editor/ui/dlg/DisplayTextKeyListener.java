package com.tf.write.editor.ui.dlg;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Once the user has typed a display text, the address and tree picks no longer replace it; an
 * emptied display text follows them again.
 */
class DisplayTextKeyListener extends KeyAdapter {

    private final InsertHyperlinkDialog dialog;

    DisplayTextKeyListener(InsertHyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void keyReleased(KeyEvent e) {
        InsertHyperlinkDialog.setSuppressTextUpdate(dialog,
            InsertHyperlinkDialog.getDisplayTextField(dialog).getText().length() > 0);
    }
}
