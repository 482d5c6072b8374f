package com.tf.write.viewer.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.WriteEditor;
import com.tf.write.api.WriteApi;

import java.awt.event.ActionEvent;

/**
 * File › Close: closes the document, after asking to save its changes; the window stays.
 */
@SuppressWarnings("serial")
public class Close extends EditorAction {

    private boolean cancelled;

    @Override
    public void actionPerformed(ActionEvent e) {
        cancelled = false;
        ActionContext ctx = getActionContext(e);
        if (!isEnabledState(getEnabledState(ctx))) {
            return;
        }
        if (!WriteApi.confirmClose((WriteEditor) ctx)) {
            cancelled = true;
            return;
        }
        ctx.getAutoSaveHandler().stopAutoSave();
        ctx.closeDocument();
    }

    /** Whether the user cancelled the last close. */
    public boolean isCancelled() {
        return cancelled;
    }
}
