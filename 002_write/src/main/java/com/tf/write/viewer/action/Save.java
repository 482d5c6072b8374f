package com.tf.write.viewer.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.EditorView;
import com.tf.write.model.DocumentModel;

import java.awt.event.ActionEvent;

/**
 * File › Save: saves the document to its file; a new document asks for one.
 */
@SuppressWarnings("serial")
public class Save extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        if (isEnabledState(getEnabledState(getActionContext(e)))) {
            saveDocument(getActionContext(e));
        }
    }

    /** Saves the window's document; true if it has no unsaved changes afterwards. */
    public boolean saveDocument(ActionContext ctx) {
        EditorView view = ctx.getEditorState().getEditorView();
        if (view == null) {
            return false;
        }
        view.save();
        return !((DocumentModel) view.getSelection().getActionMap()).isModified();
    }
}
