package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.EditorKit;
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

        // The state is checked again here, so the dialog never opens while the action is disabled.
        if (!isAllowed(getState(getEditorKit(evt)))) {
            return;
        }

        DropCapDialog.show(getEditorKit(evt));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getState(EditorKit editorKit) {

        if (!isAllowed(super.getState(editorKit))) {
            return 0;
        }

        // Once the parent state allows it, enablement depends only on DropCapDialog.canShow.
        return (DropCapDialog.canShow(editorKit) ? 1 : 0);
    }

}
