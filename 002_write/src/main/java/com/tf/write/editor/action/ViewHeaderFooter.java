/*
 * Moves the caret to the page layout's header offset, unless that offset is -1.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

public class ViewHeaderFooter extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isEnabledState(getEnabledState(getActionContext(e))))
			return;
		Selection selection = getSelection(e);
		int offset = selection.getPageLayout().getHeaderOffset();
		if (offset > -1) {
			selection.setCaretPosition(offset);
			selection.moveCaretPosition(offset);
		}
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state)) {
			return 0;
		} else {
			state = 1;
			Selection selection = actionContext.getEditorState().getSelection();
			XMLDocument document = selection.getDocument();
			// The state starts at 1, and 2 is added when a header or footer exists at the caret:
			// the caret inside one gives 3, and elsewhere the state is 1.
			state |= (document.getHeaderFooter(selection.getCaretPosition()) == null ? 0
							: 2);
			return state;
		}
	}

}
