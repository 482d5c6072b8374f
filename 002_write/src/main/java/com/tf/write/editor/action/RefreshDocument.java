/*
 * Reloads the current document from its file after a yes/no confirmation. The path is read, the
 * document is closed, and a new thread reopens the path using the same editor-enabled switch as
 * RecentFile. Untitled documents are skipped. The dialog's parent is the context cast to
 * Component, so the context must be one.
 */
package com.tf.write.editor.action;

import com.tf.write.resource.WriteResources;
import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorFlags;
import com.tf.write.EditorAction;
import com.tf.write.WindowRegistry;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * 현재 문서를 다시 읽어온다.
 */
public class RefreshDocument extends EditorAction {

	private static final long serialVersionUID = 3293472605464825172L;

	@Override
	public void actionPerformed(ActionEvent evt) {
    final ActionContext context = getActionContext(evt);
    if(context.getEditorState().getEditorView().isUntitled()) {
    	return;
    }
    
    // Only YES_OPTION from the dialog reloads the document.
    if(javax.swing.JOptionPane.showConfirmDialog((Component) context, "문서를 다시 읽어오겠습니까?",
                        WriteResources.getString("@@TFWRITE@@"), javax.swing.JOptionPane.YES_NO_OPTION,
                        javax.swing.JOptionPane.QUESTION_MESSAGE) == javax.swing.JOptionPane.YES_OPTION) {
    	
	    // The path is read while the document is still open, before closeDocument runs on this
	    // thread; the reopen happens later on the new thread.
	    String fileName = context.getEditorState().getEditorView().getFilePath();
    	
    	context.closeDocument();
	    
	  		Thread thread = new Thread(new Runnable() {
				public void run() {
					if(!ConfigManager.isEditorEnabled()) {
						context.open(fileName);
					} else {
						WindowRegistry.openDocument(fileName, context);
					}
				}
			});
	    	thread.start();
		}
    
    
	}
}
