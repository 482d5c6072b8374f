package com.tf.write.viewer.action;

import com.tf.write.EditorAction;
import com.tf.write.EditorViewImpl;

import java.awt.event.ActionEvent;

/**
 * File › Save As: saves the document to a file the user chooses.
 */
@SuppressWarnings("serial")
public class SaveAs extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        if (isEnabledState(getEnabledState(getActionContext(e)))) {
            ((EditorViewImpl) getEditorView(e)).saveAs();
        }
    }
}
