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
		// The field update runs on the same selection only when GoToTOC reports a find; otherwise
		// nothing is updated.
		GoToTOC editoraction = new GoToTOC();
		editoraction.actionPerformed(new ActionEvent(selection, 1001,
				"GoToTOC"));
		if (editoraction.isFound())
			(new FieldUpdate()).actionPerformed(new ActionEvent(selection,
					1001, "FieldUpdate"));
	}

	@Override
	public int getEnabledState(ActionContext actioncontext) {
		int i = super.getEnabledState(actioncontext);
		if (!isEnabledState(i))
			return 0;
		Selection selection = actioncontext.getEditorState().getSelection();
		ContentType contenttype = selection.getContentArea();
		// Enabled only in main content, and only when the selection type is neither 9 nor 10.
		if (((Object) ContentType.MAIN_DOCUMENT).equals(contenttype)) {
			boolean flag = selection.getSelectionType() != 9
					&& selection.getSelectionType() != 10;
			return flag ? 1 : 0;
		} else {
			return 0;
		}
	}

}
