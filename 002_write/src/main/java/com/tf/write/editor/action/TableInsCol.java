/*
 * Inserts a table column by delegating to the model action "InsertColumnRight" or
 * "InsertColumnLeft". The side is chosen from the tag type of the character element at the caret,
 * or at the starts of the first and last cell ranges when there are ranges. Its enabled-state
 * check also shows or hides the "TableInsCol" button on control bar 1, depending on whether the
 * selection's last insert command was this one.
 */
package com.tf.write.editor.action;

import com.tf.common.control.ControlBar;
import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.TableCellRange;
import com.tf.write.model.TableUtils;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

public class TableInsCol extends AbstractActionDelegate {

	@Override
	public void actionPerformed(ActionEvent e) {
		ActionContext actionContext = getActionContext(e);
		if (!isEnabledState(getEnabledState(actionContext))) {
			return;
		} else {
			Selection selection = getSelection(e);
			ModelActionMap actionMap = (ModelActionMap) selection.getActionMap();
			XMLDocument document = selection.getDocument();
			if (!TableUtils.isTableSelection(selection))
				return;
			int caretPos = selection.getCaretPosition();
			TableCellRange cellRanges[] = selection.getCellRanges();
			boolean insertRight = false;
			// With no cell ranges, the element at the caret decides; a null element means
			// insertion on the left.
			if (cellRanges == null || cellRanges.length == 0) {
				Element caretElement = document.getCharacterElement(caretPos);
				insertRight = caretElement != null
						&& ElementUtil.getTagType(caretElement.getTag()) == 7;
			} else {
				// With ranges, the elements at the first and the last range start must both have
				// tag type 7 for right insertion; a single mismatch gives left insertion.
				Element firstElement = document.getCharacterElement(cellRanges[0].getStart());
				Element lastElement = document.getCharacterElement(cellRanges[cellRanges.length - 1].getStart());
				insertRight = ElementUtil.getTagType(firstElement.getTag()) == 7
						&& ElementUtil.getTagType(lastElement.getTag()) == 7;
			}
			if (insertRight) {
				// Before right insertion the caret is moved back one position, for example from
				// 120 to 119.
				selection.setCaretPosition(caretPos - 1);
				selection.moveCaretPosition(caretPos - 1);
				Action action = actionMap.getAction("InsertColumnRight");
				action.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED,
						"InsertColumnRight"));
			} else {
				Action action = actionMap.getAction("InsertColumnLeft");
				action.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED,
						"InsertColumnLeft"));

			}
			return;
		}
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {

		// The button's visibility is updated on every call, before any enabled check runs, so it
		// changes even when the action ends up disabled.
		ControlBar controlBar = actionContext.getControlBar(1);
		JComponent button = (JComponent) ComponentUtil.findComponent(controlBar,
				"TableInsCol");
		if (actionContext.getEditorState().getSelection() != null && actionContext.getEditorState().getSelection().getLastInsertCommand() == "TableInsCol") {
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
			if (!actionContext.getEditorState().getSelection().isInTable())
				return 0;
			if (!actionContext.getEditorState().getSelection().hasCellSelection()) {
				return 0;
			}
			return 1;
		}
	}

}
