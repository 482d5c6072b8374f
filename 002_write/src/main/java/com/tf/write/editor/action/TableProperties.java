package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.viewer.ui.dlg.TablePropertiesDialog;

import java.awt.event.ActionEvent;

/**
 * Opens the table properties dialog only when getState reports it enabled.
 */
public class TableProperties extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (!isEnabledState(getEnabledState(getActionContext(ae))))
			return;
		ActionContext actioncontext = getActionContext(ae);
		TablePropertiesDialog.showDialog(actioncontext);
	}

	/**
	 * Enabled only with the caret in a table and a cell selection.
	 */
	@Override
	public int getEnabledState(ActionContext actioncontext) {
		int i = super.getEnabledState(actioncontext);
		if (!isEnabledState(i)) {
			return 0;
		} else {
			boolean flag = !actioncontext.getEditorState().getSelection().isInTable()
					|| !actioncontext.getEditorState().getSelection().hasCellSelection();
			return flag ? 0 : 1;
		}
	}

}
