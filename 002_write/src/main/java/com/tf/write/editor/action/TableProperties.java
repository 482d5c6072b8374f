/*
 * Opens the table properties dialog, enabled (1) only when the selection is inside a table and has
 * a cell selection; otherwise the state is 0 and the action returns without showing anything.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.viewer.ui.dlg.TablePropertiesDialog;

import java.awt.event.ActionEvent;

public class TableProperties extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (!isEnabledState(getEnabledState(getActionContext(ae))))
			return;
		TablePropertiesDialog.showDialog(getActionContext(ae));
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state)) {
			return 0;
		} else {
			return !actionContext.getEditorState().getSelection().isInTable()
					|| !actionContext.getEditorState().getSelection().hasCellSelection() ? 0 : 1;
		}
	}

}
