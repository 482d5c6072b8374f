package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.resource.WriteResources;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks whether to go to the footnotes or to the endnotes, when a document has both.
 */
public class FootnoteDialog {

    private FootnoteDialog() {
    }

    /** @return true for the footnotes (also when the dialog is closed), false for the endnotes */
    public static boolean showDialog(ActionContext ctx) {
        String[] options = {WriteResources.getString("IDMS_NOTE_FOOTNOTES"),
            WriteResources.getString("IDMS_NOTE_ENDNOTES")};
        return JOptionPane.showOptionDialog((Component) ctx, WriteResources.getString("IDMS_NOTE_QUESTION"),
            WriteResources.getString("IDMS_NOTE_TITLE"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, options, options[0]) != 1;
    }
}
