/*
 * Frees what an ActionContext's editor holds: its selection's hyperlink fields are released, the
 * document is set inactive and the editor view is cleared. It runs only while the owner's document
 * manager, that manager's editor view and its selection all exist.
 */
package com.tf.write.app;

import com.tf.write.ActionContext;
import com.tf.write.model.field.HyperlinkField;

/**
 * <code>document</code>와 관련된 리소스를 해제하는 작업 
 */
class ResetDocumentTask implements Runnable {
	final ViewerApplet owner;
	final ActionContext document;
	
	ResetDocumentTask(ViewerApplet owner, ActionContext document) {
		this.owner = owner;
		this.document = document;
	}
	
	public void run() {
		if (owner.getDocumentManager() == null
				|| owner.getDocumentManager().getEditorView() == null
				|| owner.getDocumentManager().getSelection() == null) {
			return;
		}
        // Exceptions from releasing hyperlinks are printed and swallowed, so the document is still
        // deactivated and the view cleared afterwards.
        try {
        	HyperlinkField.release(document.getEditorState().getSelection());
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
		document.getEditorState().getSelection().getDocument().setActive(false);
		document.getEditorState().getEditorView().clear();
	}
}
