/*
 * Opens the find/replace dialog, passing 0 as its second argument, when the base-class enabled
 * state permits.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.viewer.ui.dlg.FindReplaceDialog;

import java.awt.event.ActionEvent;

/**
 * Action to show the find dialog.
 */
public class Find extends EditorAction {

    public Find() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // The state is checked again at fire time; when it is 0 no dialog opens.
        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        FindReplaceDialog.showDialog(getActionContext(evt), 0);
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {
        // Only the base result is returned, so Find is enabled exactly when the base class says
        // so.
        return super.getEnabledState(context);
    }

}
