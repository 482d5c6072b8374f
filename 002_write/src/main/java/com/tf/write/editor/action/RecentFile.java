/*
 * Opens an entry from the recent-files menu. The action command is parsed as an index into the
 * EditorFlags recent-file list, and the file is opened on a new thread. The thread opens it
 * through the context when ConfigManager reports the editor disabled, and through WindowRegistry
 * otherwise. A local file also becomes the recent directory. The action reports state 0 while
 * recent files are disabled in ConfigManager.
 */
package com.tf.write.editor.action;

import com.tf.common.manager.ConfigManager;
import com.tf.io.custom.ImportInfo;
import com.tf.write.ActionContext;
import com.tf.write.EditorFlags;
import com.tf.write.EditorAction;
import com.tf.write.EditorFlags;
import com.tf.write.WindowRegistry;
import com.tf.write.util.FileNameUtil;

import java.awt.event.ActionEvent;

/**
 * 최근에 열은 문서를 메뉴로 보여주고 그것을 선택한다.
 */
public class RecentFile extends EditorAction {

	private static final long serialVersionUID = -4782051902108911582L;

	@Override
	public void actionPerformed(ActionEvent evt) {

    if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
        return;
    }
					
    // A non-numeric command throws NumberFormatException here; an index with no stored file
    // returns null and ends the action quietly.
    int index = Integer.parseInt(evt.getActionCommand());
    
    final String fileName = EditorFlags.getRecentFile(index);
    if(fileName == null){
    	return;
    }
      
    // open the document
	  final ActionContext context = getActionContext(evt);
	  // Opening runs off the calling thread, so actionPerformed returns before the document is
	  // loaded.
	  Thread thread = new Thread(new Runnable() {
	    public void run() {
	    	if(!ConfigManager.isEditorEnabled()) {
	      	context.open(fileName);
	    	} else {
	        WindowRegistry.openDocument(fileName, context);
	    	}
	    	
	      if(ImportInfo.isLocalFile(fileName)) {
	      	EditorFlags.setRecentDirectory(FileNameUtil.getDirectory(fileName));
	      }
	    }
	  });
	  thread.start();
		
	  return;
  }
	
	@Override
	public int getEnabledState(ActionContext actionContext) {
		if(ConfigManager.isRecentFileDisabled()) {
			return 0;
		}
		return 1;
	}
}
