/*
 * Inserts a text box holding the selected text by configuring the model action stored under
 * "TextBoxHorizontal", cast to TextBoxAction, and then firing it.
 */
package com.tf.write.editor.action;

import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.model.TextBoxAction;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class TextBoxVertical extends AbstractActionDelegate {
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Selection selection = getSelection(actionEvent);
		ModelActionMap actionMap = (ModelActionMap) selection.getActionMap();
		Action action = actionMap.getAction("TextBoxHorizontal");
		TextBoxAction textBoxAction = (TextBoxAction) action;

		String text = getSelection(actionEvent).getSelectedText();
		// setup receives true, the selected text and a fixed rectangle at x 200, y 400, sized 600
		// wide by 800 high.
		textBoxAction.setup(true, text, new Rectangle(200, 400, 600, 800));
		action.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "TextBoxInsertAction"));
	}
}
