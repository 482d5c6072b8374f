package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.EditorKit;
import com.tf.write.viewer.ui.dlg.FindDialog;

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

        if (!isAllowed(getState(getEditorKit(evt)))) {
            return;
        }

        // The state is checked again before the dialog opens.
        FindDialog.show(getEditorKit(evt), 0);
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getState(EditorKit editorKit) {
        // No extra condition applies, so enablement is the inherited state unchanged.
        return super.getState(editorKit);
    }

}
