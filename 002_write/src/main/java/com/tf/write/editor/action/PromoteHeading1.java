/*
 * Runs the model's "PromoteHeading1" action on the current selection, then refreshes that model's
 * tool bar and status bar through invokeLater. getEnabledState allows this only in main document
 * or text box content, and not for selection type 9 or 10.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.ContentType;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * 제목 1 수준으로 올린다.
 */
public class PromoteHeading1 extends AbstractActionDelegate {

    @Override
    public void actionPerformed(ActionEvent evt) {
    	
    	if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
			return;
		}
			
      final Selection selection = getSelection(evt);

      final ModelActionMap actionMap = (ModelActionMap)selection.getActionMap();
      // With no action map nothing runs; a debug check fires only when debug logging is enabled.
      if (actionMap == null) {
        if (DebugLog.enabled) {
          DebugLog.check(false);
        }
        return;
      }
      actionMap.getAction("PromoteHeading1").actionPerformed(
                new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "PromoteHeading1"));
      // Both updaters run after this handler returns and require the action map to also be a
      // DocumentModel.
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            ((DocumentModel)actionMap).getToolBarUpdater().update(selection);
            ((DocumentModel)actionMap).getStatusUpdater().update(selection);
          }
        });
    }
    
	@Override
	public int getEnabledState(ActionContext actionContext) {
		
		if (!isEnabledState(super.getEnabledState(actionContext))) {
			return 0;
		}
		
		Selection selection = actionContext.getEditorState().getSelection();
		ContentType contentType = selection.getContentArea();
		// The constants come first in equals, so a null content area returns 0.
		if (!ContentType.MAIN_DOCUMENT.equals(contentType) 
				&& !ContentType.TEXT_BOX.equals(contentType))
		{
			return 0;
		}
		
		if (selection.getSelectionType() == 9 
				|| selection.getSelectionType() == 10)
		{
			return 0;
		}
		
		return 1;
	}
}
