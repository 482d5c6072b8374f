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
		int i = selection.getPageLayout().getHeaderOffset();
		// A negative offset means there is no target, and the selection is left unchanged.
		if (i > -1) {
			selection.setCaretPosition(i);
			selection.moveCaretPosition(i);
		}
	}

	@Override
	public int getEnabledState(ActionContext actioncontext) {
		int i = super.getEnabledState(actioncontext);
		if (!isEnabledState(i)) {
			return 0;
		} else {
			i = 1;
			Selection selection = actioncontext.getEditorState().getSelection();
			XMLDocument xmldocument = (XMLDocument) selection.getDocument();
			// Always enabled; 2 is added when there is a header or footer at the caret, giving 1 |
			// 2 = 3.
			i |= (xmldocument.getHeaderFooter(selection.getCaretPosition()) == null ? 0
							: 2);
			return i;
		}
	}

}
