package com.tf.write.viewer.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.WriteEditor;

import java.awt.event.ActionEvent;

/**
 * File › New: opens a new window with a blank document.
 */
@SuppressWarnings("serial")
public class NewWrite extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        new WriteEditor().start(null);
    }

    /** Always available, also in a window without a document. */
    @Override
    public int getEnabledState(ActionContext ctx) {
        return 1;
    }
}
