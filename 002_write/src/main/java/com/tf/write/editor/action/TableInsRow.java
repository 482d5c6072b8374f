/*
 * Inserts a table row through the model action "InsertRowUp" when the selection is a table
 * selection. Otherwise, when the caret lies just past a table row, it opens the insert-row dialog.
 * Its enabled check also shows the "TableInsRow" button on control bar 1 only when the selection's
 * last insert command was this one.
 */
package com.tf.write.editor.action;

import com.tf.common.control.ControlBar;
import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.action.AbstractActionDelegate;
import com.tf.write.viewer.ui.dlg.InsertRowDialog;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

public class TableInsRow extends AbstractActionDelegate {

	@Override
	public void actionPerformed(ActionEvent e) {

		ActionContext actionContext = getActionContext(e);
		if (!isEnabledState(getEnabledState(actionContext))) {
			return;
		} else {
			Selection sel = getSelection(e);
			ModelActionMap actionMap = (ModelActionMap) sel.getActionMap();
			XMLDocument document = sel.getDocument();

			int caretPos = sel.getCaretPosition();
			Action action = actionMap.getAction("InsertRowUp");
			ActionEvent rowEvent = new ActionEvent(sel, ActionEvent.ACTION_PERFORMED, "InsertRowAbove");

			if (!TableUtils.isTableSelection(sel)) {
				// Caret position 0 has no earlier position to test, so nothing happens there.
				if (caretPos > 0) {
					// caret directly after a table row
					if ((document.getElement(caretPos, com.tf.write.model.XML.Tag.ROW) == null)
							&& document.getElement(caretPos - 1, com.tf.write.model.XML.Tag.ROW) != null) {
						// The dialog gets the action context resolved from the InsertRowAbove
						// event, whose source is the selection.
						InsertRowDialog.showDialog(getActionContext(rowEvent));
					}
				}
			} else {
				action.actionPerformed(rowEvent);
			}
			return;
		}

	}

	@Override
	public int getEnabledState(ActionContext actionContext) {

		// Visibility is set before the enabled checks, so it is updated even when the state
		// returns 0.
		ControlBar controlBar = actionContext.getControlBar(1);
		JComponent button = (JComponent) ComponentUtil.findComponent(controlBar,
				"TableInsRow");
		if (actionContext.getEditorState().getSelection() != null && actionContext.getEditorState().getSelection().getLastInsertCommand() == "TableInsRow") {
			button.setVisible(true);
		} else {
			button.setVisible(false);
		}

		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state)) {
			return 0;
		} else {
			Selection selection = actionContext.getEditorState().getSelection();
			int selectionType = selection.getSelectionType();
			if (selectionType == 9 || selectionType == 10) {
				return 0;
			}
			// A caret after a table also enables the action, which matches the dialog branch in
			// actionPerformed; only when the caret is neither in nor after a table is the state 0.
			if (!actionContext.getEditorState().getSelection().isInTable()
					&& !actionContext.getEditorState().getSelection().isAfterTable())
				return 0;
			return 1;
		}
	}

}
