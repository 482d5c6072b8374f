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
		if (!isEnabledState(getState(getActionContext(ae))))
			return;
		ActionContext actioncontext = getActionContext(ae);
		TablePropertiesDialog.showDialog(actioncontext);
	}

	/**
	 * Enabled only with the caret in a table and a cell selection.
	 */
	@Override
	public int getState(ActionContext actioncontext) {
		int i = super.getState(actioncontext);
		if (!isEnabledState(i)) {
			return 0;
		} else {
			boolean flag = !actioncontext.getStateManager().getTableState().isInTable()
					|| !actioncontext.getStateManager().getTableState().hasCellSelection();
			return flag ? 0 : 1;
		}
	}

}
