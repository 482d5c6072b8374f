/*
 * Opens the tab dialog for the editor's action context, but only when the enabled state computed
 * below allows it.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.Selection;
import com.tf.write.viewer.ui.dlg.TabDialog;

import java.awt.event.ActionEvent;

public class Tab extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (!isEnabledState(getEnabledState(getActionContext(ae))))
			return;
		TabDialog.showDialog(getActionContext(ae));
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state)) {
			return 0;
		} else {
			boolean drawingSelected = false;
			Selection selection = actionContext.getEditorState().getSelection();
			int selectionType = selection.getSelectionType();
			// Selection types 9 and 10 turn the action off (0) even when the base state is
			// enabled; any other type returns 1.
			drawingSelected = selectionType == 9 || selectionType == 10;
			return drawingSelected ? 0 : 1;
		}
	}

}
