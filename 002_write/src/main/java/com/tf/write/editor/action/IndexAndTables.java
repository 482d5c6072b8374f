/*
 * Opens the index and tables dialog for the action context, but only while the action is enabled.
 * That requires the inherited state to be enabled, the selection to be in the main document, and
 * the selection type to be neither 9 nor 10.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.IndexAndTablesDialog;
import com.tf.write.model.ContentType;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

/**
 * Index and tables action
 */
public class IndexAndTables extends EditorAction {
    /**
     * Performs the action.
     *
     * @param ev the holder of the event causes this action
     */
    public void actionPerformed(ActionEvent ev) {
		// The state is checked again here, so the dialog never opens while it is 0.
		if (!isEnabledState(getEnabledState(getActionContext(ev)))) {
			return;
		}
        IndexAndTablesDialog.showDialog(getActionContext(ev));
	}

	@Override
	public int getEnabledState(ActionContext container) {
		if (!isEnabledState(super.getEnabledState(container))) {
			return 0;
		}
		Selection sel = container.getEditorState().getSelection();
		ContentType contentType = sel.getContentArea();
		int selectionType = sel.getSelectionType();
		if (ContentType.MAIN_DOCUMENT.equals(contentType)) {
			if (selectionType == 9 || selectionType == 10) {
				return 0;
			}else {
				return 1;
			}
		}
		return 0;
	}
}
