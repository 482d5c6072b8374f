package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.ContentType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public class TextBoxHorizontal extends EditorAction {
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		if (!isEnabledState(getEnabledState(getActionContext(actionevent)))) {
			return;
		}

		// The finally block unselects the source button even if the forwarded action throws; the
		// source must be an AbstractButton or the cast fails.
		try {

			ActionContext actionContext = getActionContext(actionevent);
			getSelection(actionevent);

			// Runs the panel's "TEXTBOX" action and passes the original event source through.
			actionContext.getEditorState().getEditorView().getActionMap().get("TEXTBOX")
					.actionPerformed(new ActionEvent(actionevent.getSource(),
							1001, "TEXTBOX"));

		} finally {
			((AbstractButton) actionevent.getSource())
					.setSelected(false);
		}
	}

	@Override
	public int getEnabledState(ActionContext actioncontext) {
		int i = super.getEnabledState(actioncontext);
		if (!isEnabledState(i))
			return 0;
		// Disabled when the selection is in a text box, endnote or footnote.
		ContentType contenttype = actioncontext.getEditorState().getSelection().getContentArea();
		if (((Object) (ContentType.TEXT_BOX)).equals(contenttype)
				|| ((Object) (ContentType.ENDNOTE)).equals(contenttype)
				|| ((Object) (ContentType.FOOTNOTE)).equals(contenttype))
			return 0;
		else
			return 1;
	}

	public TextBoxHorizontal() {
		super();
	}
}
