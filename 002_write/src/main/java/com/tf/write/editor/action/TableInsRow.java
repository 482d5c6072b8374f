package com.tf.write.editor.action;

import com.tf.common.control.ControlBar;
import com.tf.write.ActionContext;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.action.AbstractActionDelegate;
import com.tf.write.viewer.ui.dlg.InsertRowDialog;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Inserts a row above the current one; getState also shows or hides this action's button on
 * control bar 1.
 */
public class TableInsRow extends AbstractActionDelegate {

	@Override
	public void actionPerformed(ActionEvent e1) {

		ActionContext ac = getActionContext(e1);
		if (!isEnabledState(getEnabledState(ac))) {
			return;
		} else {
			Selection sel = getSelection(e1);
			ActionMap2 actionmap2 = (ActionMap2) sel.getActionMap();
			XMLDocument xmldocument = (XMLDocument) sel.getDocument();

			// This is a document offset, not a row index.
			int row = sel.getCaretPosition();
			Action action = actionmap2.getAction("InsertRowUp");
			ActionEvent e = new ActionEvent(sel, 1001, "InsertRowAbove");

			if (!TableUtils.isTableSelection(sel)) {
				// With no table selection, the dialog opens only when the caret sits just after a
				// row: no row at the offset but a row at offset - 1. At offset 0 nothing happens.
				if (row > 0) {
					// caret directly after a table row
					if ((xmldocument.getElement(row, com.tf.write.model.XML$Tag.ROW) == null)
							&& xmldocument.getElement(row - 1, com.tf.write.model.XML$Tag.ROW) != null) {
						// The dialog's context comes from the new event, whose source is the
						// selection.
						InsertRowDialog.showDialog(getActionContext(e));
					}
				}
			} else {
				action.actionPerformed(e);
			}
			return;
		}

	}

	@Override
	public int getEnabledState(ActionContext actioncontext) {

		ControlBar controlbar = actioncontext.getControlBar(1);
		JComponent menubt = (JComponent) ComponentUtil.findComponent(controlbar,
				"TableInsRow");
		// Visibility is updated before the enabled check; == matches only the same String instance
		// as the literal.
		if (actioncontext.getEditorState().getSelection() != null && actioncontext.getEditorState().getSelection().getLastInsertCommand() == "TableInsRow") {
			menubt.setVisible(true);
		} else {
			menubt.setVisible(false);
		}

		int i = super.getEnabledState(actioncontext);
		if (!isEnabledState(i)) {
			return 0;
		} else {
			Selection selection = actioncontext.getEditorState().getSelection();
			int j = selection.getSelectionType();
			if (j == 9 || j == 10) {
				return 0;
			}
			// Enabled inside a table or just after one; disabled only when both are false.
			boolean flag1 = !actioncontext.getEditorState().getSelection().isInTable()
					&& !actioncontext.getEditorState().getSelection().isAfterTable();
			if (flag1)
				return 0;
			return 1;
		}
	}

}
