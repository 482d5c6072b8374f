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
		// The state is checked again so the dialog never opens while the action is disabled.
		if (!isEnabledState(getState(getContext(ev)))) {
			return;
		}
        ActionContext editor = getContext(ev);
        IndexAndTablesDialog.showDialog(editor);
	}

	@Override
	public int getState(ActionContext container) {
		if (!isEnabledState(super.getState(container))) {
			return 0;
		}
		Selection sel = container.getEditorPane().getView().getSelection();
		ContentType contentType = sel.getContentType();
		int tocID = sel.getCaretInfo().getAreaType();
		// Enabled only in body content, and not where the caret's area type is 9 or 10.
		if (ContentType.BODY.equals(contentType)) {
			if (tocID == 9 || tocID == 10) {
				return 0;
			}else {
				return 1;
			}
		}
		return 0;
	}
}
