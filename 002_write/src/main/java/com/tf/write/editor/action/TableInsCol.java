package com.tf.write.editor.action;

import com.tf.common.control.ControlBar;
import com.tf.write.ActionContext;
import com.tf.write.model.ActionMap2;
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

/**
 * Inserts a column beside the current cells; getState also shows or hides this action's button on
 * control bar 1.
 */
public class TableInsCol extends AbstractActionDelegate {

	@Override
	public void actionPerformed(ActionEvent e1) {
		ActionContext actioncontext = getActionContext(e1);
		if (!isEnabledState(getEnabledState(actioncontext))) {
			return;
		} else {
			Selection selection = getSelection(e1);
			ActionMap2 actionmap2 = (ActionMap2) selection.getActionMap();
			XMLDocument xmldocument = (XMLDocument) selection.getDocument();
			// Checked again here because getState tests the table state but not whether the
			// selection itself is a table selection.
			if (!TableUtils.isTableSelection(selection))
				return;
			int col = selection.getCaretPosition();
			TableCellRange atablecellrange[] = selection.getCellRanges();
			boolean isleft = false;
			// With no cell ranges, the element at the caret decides; a null element means a left
			// insertion.
			if (atablecellrange == null || atablecellrange.length == 0) {
				Element element1 = xmldocument.getCharacterElement(col);
				isleft = element1 != null
						&& ElementUtil.getTagType(element1.getTag()) == 7;
			} else {
				// With ranges, a right insertion needs both the first and the last range to start
				// on a tag type 7 element; both lookups must return an element.
				Element element1 = xmldocument.getCharacterElement(atablecellrange[0].getStart());
				Element element2 = xmldocument.getCharacterElement(atablecellrange[atablecellrange.length - 1].getStart());
				isleft = ElementUtil.getTagType(element1.getTag()) == 7
						&& ElementUtil.getTagType(element2.getTag()) == 7;
			}
			if (isleft) {
				// Before the right insertion the caret moves back one offset, so caret 120 becomes
				// 119.
				selection.setCaretPosition(col - 1);
				selection.moveCaretPosition(col - 1);
				Action action = actionmap2.getAction("InsertColumnRight");
				action.actionPerformed(new ActionEvent(selection, 1001,
						"InsertColumnRight"));
			} else {
				Action action = actionmap2.getAction("InsertColumnLeft");
				action.actionPerformed(new ActionEvent(selection, 1001,
						"InsertColumnLeft"));

			}
			return;
		}
	}

	@Override
	public int getEnabledState(ActionContext actioncontext) {

		ControlBar controlbar = actioncontext.getControlBar(1);
		JComponent menubt = (JComponent) ComponentUtil.findComponent(controlbar,
				"TableInsCol");
		// Visibility is updated before the enabled check, so it changes even when the action is
		// disabled; == matches only the same String instance as the literal.
		if (actioncontext.getEditorState().getSelection() != null && actioncontext.getEditorState().getSelection().getLastInsertCommand() == "TableInsCol") {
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
			// Selection types 9 and 10 disable the action before any table checks.
			if (j == 9 || j == 10) {
				return 0;
			}
			boolean flag1 = !actioncontext.getEditorState().getSelection().isInTable();
			if (flag1)
				return 0;
			boolean flag2 = !actioncontext.getEditorState().getSelection().hasCellSelection();
			if (flag2) {
				return 0;
			}
			return 1;
		}
	}

}
