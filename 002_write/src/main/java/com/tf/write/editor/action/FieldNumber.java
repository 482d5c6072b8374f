package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.editor.ui.dlg.FieldNumberDialog;

import java.awt.event.ActionEvent;

/**
 * The action to show the field-number dialog.
 */
public class FieldNumber extends EditorAction {

    public FieldNumber() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        FieldNumberDialog.showDialog(getActionContext(evt));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        if (!isEnabledState(super.getEnabledState(context))) {
            return 0;
        }

        // Only some selection types allow field numbers
        int selectionType = context.getEditorState().getSelection().getSelectionType();
        // Only selection types 8, 1, 0 and 2 allow the field-number dialog. Every other type gives 0.
        if (selectionType != 8
            && selectionType != 1
            && selectionType != 0
            && selectionType != 2) {

            return 0;
        }

        return 1;
    }
}
