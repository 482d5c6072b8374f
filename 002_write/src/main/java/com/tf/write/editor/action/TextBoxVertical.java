package com.tf.write.editor.action;

import com.tf.write.model.ActionMap2;
import com.tf.write.model.Selection;
import com.tf.write.model.TextBoxAction;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Configures the action registered as "TextBoxHorizontal", which must be a TextBoxAction, then
 * runs it; no enabled-state check is made here.
 */
public class TextBoxVertical extends AbstractActionDelegate {
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		Selection selection = getSelection(actionevent);
		ActionMap2 actionmap2 = (ActionMap2) selection.getActionMap();
		Action action = actionmap2.getAction("TextBoxHorizontal");
		TextBoxAction tbi = (TextBoxAction) action;

		String text = getSelection(actionevent).getSelectedText();
		// Passes true, the root layout text and a rectangle at x 200, y 400, sized 600 by 800.
		tbi.setup(true, text, new Rectangle(200, 400, 600, 800));
		ActionEvent e = new ActionEvent(selection, 1001, "TextBoxInsertAction");
		action.actionPerformed(e);
	}
}
