package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.EditorKit;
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

        if (!isAllowed(getState(getEditorKit(evt)))) {
            return;
        }

        FontDialog.show(getEditorKit(evt));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getState(EditorKit editorKit) {

        if (!isAllowed(super.getState(editorKit))) {
            return 0;
        }

        // Deny the font dialog for these document types
        int docType = editorKit.getDocumentFrame().getSession().getSelection().getCursor().getDocType();
        if (docType == 9 || docType == 10) {
            return 0;
        }

        return 1;
    }

}
