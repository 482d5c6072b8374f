/*
 * Opens FindReplaceDialog with the argument 1 for the event's action context, after re-checking
 * the enabled state, which here is simply the EditorAction default.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.viewer.ui.dlg.FindReplaceDialog;

import java.awt.event.ActionEvent;

/**
 * 찾기하는 View를 보여준다.
 *
 * @see com.tf.write.viewer.ui.dlg.FindReplaceDialog
 */
public class Replace extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent evt) {
    	if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
			return;
		}
				
        FindReplaceDialog.showDialog(getActionContext(evt), 1);
    }
    
    @Override
    public int getEnabledState(ActionContext actionContext) {
		return super.getEnabledState(actionContext);
	}
}
