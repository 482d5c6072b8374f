package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.viewer.ui.dlg.FontDialog;

import java.awt.event.ActionEvent;

/**
 * The action to show the font dialog.
 */
public class Font extends EditorAction {

    public Font() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        FontDialog.showDialog(getActionContext(evt));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        if (!isEnabledState(super.getEnabledState(context))) {
            return 0;
        }

        // Deny the font dialog for these selection types
        int selectionType = context.getEditorState().getSelection().getSelectionType();
        if (selectionType == 9 || selectionType == 10) {
            return 0;
        }

        return 1;
    }

}
