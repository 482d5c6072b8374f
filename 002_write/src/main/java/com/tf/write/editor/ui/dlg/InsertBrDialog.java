package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.FieldAction;
import com.tf.write.resource.WriteResources;

import javax.swing.JOptionPane;

/**
 * Asks before inserting a BR field at the caret. The field has an empty result, so it is
 * inserted showing its code.
 */
public class InsertBrDialog {

    private InsertBrDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        if (JOptionPane.showConfirmDialog(ctx.getWindow(), WriteResources.getString("IDMS_BR_MESSAGE"),
            WriteResources.getString("IDMS_BR_TITLE"), JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            FieldAction.insertField(ctx.getEditorState().getSelection(), " BR ", true);
        }
    }
}
