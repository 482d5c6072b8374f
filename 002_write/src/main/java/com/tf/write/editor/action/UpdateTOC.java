/*
 * Updates the table of contents in two steps on the same selection: a GoToTOC action runs first,
 * and a FieldUpdate action runs only when GoToTOC reports isFound.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.ContentType;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

public class UpdateTOC extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isEnabledState(getEnabledState(getActionContext(e))))
			return;
		Selection selection = getSelection(e);
		GoToTOC goToTOC = new GoToTOC();
		goToTOC.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED,
				"GoToTOC"));
		if (goToTOC.isFound())
			(new FieldUpdate()).actionPerformed(new ActionEvent(selection,
					ActionEvent.ACTION_PERFORMED, "FieldUpdate"));
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state))
			return 0;
		Selection selection = actionContext.getEditorState().getSelection();
		ContentType contentType = selection.getContentArea();
		// The action is enabled only in the main document content area and when the selection type
		// is neither 9 nor 10; every other content area returns 0.
		if (ContentType.MAIN_DOCUMENT.equals(contentType)) {
			return selection.getSelectionType() != 9
					&& selection.getSelectionType() != 10 ? 1 : 0;
		} else {
			return 0;
		}
	}

}
