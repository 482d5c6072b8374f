package com.tf.write.editor.ui.dlg;

import com.tf.write.resource.WriteResources;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Asks for the screen tip of a hyperlink.
 */
class ScreenTipDialog {

    private ScreenTipDialog() {
    }

    /** The tip entered (null if left empty), or the current one if the dialog is cancelled. */
    static String showDialog(Window owner, String current) {
        Object tip = JOptionPane.showInputDialog(owner, WriteResources.getString("IDMS_HL_SCREEN_TIP_TEXT"),
            WriteResources.getString("IDMS_HL_SCREEN_TIP_TITLE"), JOptionPane.PLAIN_MESSAGE, null, null, current);
        if (tip == null) {
            return current;
        }
        return tip.toString().length() == 0 ? null : tip.toString();
    }
}
