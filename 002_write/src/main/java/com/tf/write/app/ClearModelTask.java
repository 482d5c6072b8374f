/*
 * Releases editor resources tied to an ActionContext: the hyperlink fields of its selection are
 * released, its document is marked inactive and its editor view is cleared. The task does nothing
 * unless the owner still has a document manager with a selection.
 */
package com.tf.write.app;

import com.tf.write.ActionContext;
import com.tf.write.model.field.HyperlinkField;

/**
 * <code>document</code>과 관련된 리소스를 해제하는 작업
 */
class ClearModelTask implements Runnable {
	final WriteApplet owner;
	final ActionContext document;

	ClearModelTask(WriteApplet owner, ActionContext document) {
		this.owner = owner;
		this.document = document;
	}

	public void run() {
		if (owner.getDocumentManager() == null
				|| owner.getDocumentManager().getSelection() == null) {
			return;
		}
		// A failure while releasing hyperlinks is only printed, so deactivation and clearing of
		// the view still run.
		try {
			HyperlinkField.release(document.getEditorState().getSelection());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		document.getEditorState().getSelection().getDocument().setActive(false);
		document.getEditorState().getEditorView().clear();
	}
}
