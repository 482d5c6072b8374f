/*
 * Shows the drop cap dialog, but only when the base-class state passes and DropCapDialog.canShow
 * agrees for the current context; the state is then 1, otherwise 0.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.editor.ui.dlg.DropCapDialog;

import java.awt.event.ActionEvent;

/**
 * The action to show the drop cap dialog.
 */
public class DropCap extends EditorAction {

    public DropCap() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // The state is checked again when the action fires, so a zero state opens no dialog.
        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        DropCapDialog.showDialog(getActionContext(evt));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        if (!isEnabledState(super.getEnabledState(context))) {
            return 0;
        }

        // canShow is consulted only after the base-class check has passed.
        return (DropCapDialog.canShow(context) ? 1 : 0);
    }

}
