package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.SplitCellsDialog;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

public class TableSplitCells extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		if (!isEnabledState(getEnabledState(getActionContext(actionevent))))
			return;
		Selection selection = getSelection(actionevent);
		// The dialog opens only for a table selection, which getState does not check.
		if (!TableUtils.isTableSelection(selection)) {
			return;
		} else {
			SplitCellsDialog.showDialog(getActionContext(actionevent));
			return;
		}
	}

	@Override
	public int getEnabledState(ActionContext actioncontext) {
		int i = super.getEnabledState(actioncontext);
		if (!isEnabledState(i)) {
			return 0;
		} else {
			Selection selection = actioncontext.getEditorState().getSelection();
			int j = selection.getSelectionType();
			if (j == 9 || j == 10) {
				return 0;
			}
			// A tag type 7 element at the caret together with selection type 3 disables splitting,
			// even inside a table with selected cells.
			Element element1 = ((XMLDocument) selection.getDocument())
					.getCharacterElement(selection.getCaretPosition());
			boolean flag1 = element1 != null
					&& ElementUtil.getTagType(element1.getTag()) == 7
					&& selection.getSelectionType() == 3;
			if (flag1)
				return 0;
			// Otherwise the action needs the caret in a table and a cell selection.
			boolean flag = !actioncontext.getEditorState().getSelection().isInTable()
					|| !actioncontext.getEditorState().getSelection().hasCellSelection();
			return flag ? 0 : 1;
		}
	}

}
