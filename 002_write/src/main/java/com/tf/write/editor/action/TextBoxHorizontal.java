/*
 * Starts text box insertion by firing the editor view's "TEXTBOX" action with the original event
 * source. The action is disabled while the selection's content area is a text box, an endnote or a
 * footnote.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.ContentType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public class TextBoxHorizontal extends EditorAction {
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (!isEnabledState(getEnabledState(getActionContext(actionEvent)))) {
			return;
		}

		// The finally block clears the source button's selected state even when the delegated
		// action throws; the event source must be an AbstractButton, or the cast throws
		// ClassCastException.
		try {

			ActionContext actionContext = getActionContext(actionEvent);
			getSelection(actionEvent);

			actionContext.getEditorState().getEditorView().getActionMap().get("TEXTBOX")
					.actionPerformed(new ActionEvent(actionEvent.getSource(),
							ActionEvent.ACTION_PERFORMED, "TEXTBOX"));

		} finally {
			((AbstractButton) actionEvent.getSource())
					.setSelected(false);
		}
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state))
			return 0;
		ContentType contentType = actionContext.getEditorState().getSelection().getContentArea();
		if (ContentType.TEXT_BOX.equals(contentType)
				|| ContentType.ENDNOTE.equals(contentType)
				|| ContentType.FOOTNOTE.equals(contentType))
			return 0;
		else
			return 1;
	}

	public TextBoxHorizontal() {
		super();
	}
}
