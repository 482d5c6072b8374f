/*
 * Opens the split-cells dialog when the enabled state allows it and the selection is a table
 * selection; otherwise the action returns without effect.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.SplitCellsDialog;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;

import java.awt.event.ActionEvent;

public class TableSplitCells extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (!isEnabledState(getEnabledState(getActionContext(actionEvent))))
			return;
		Selection selection = getSelection(actionEvent);
		if (!TableUtils.isTableSelection(selection)) {
			return;
		} else {
			SplitCellsDialog.showDialog(getActionContext(actionEvent));
			return;
		}
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state)) {
			return 0;
		} else {
			Selection selection = actionContext.getEditorState().getSelection();
			int selectionType = selection.getSelectionType();
			if (selectionType == 9 || selectionType == 10) {
				return 0;
			}
			Element caretElement = selection.getDocument()
					.getCharacterElement(selection.getCaretPosition());
			// A caret element with tag type 7, together with selection type 3, disables splitting
			// even inside a table with cells selected; selection types 9 and 10 were already
			// excluded above.
			if (caretElement != null
					&& ElementUtil.getTagType(caretElement.getTag()) == 7
					&& selection.getSelectionType() == 3)
				return 0;
			// Any remaining case still needs both a table and a cell selection to return 1.
			return !actionContext.getEditorState().getSelection().isInTable()
					|| !actionContext.getEditorState().getSelection().hasCellSelection() ? 0 : 1;
		}
	}

}
