/*
 * Raises the outline level of the paragraph at the caret. For a list paragraph it runs a new
 * DecreaseIndent action. Otherwise it runs the model's "Promote" action and then, through
 * invokeLater, refreshes the tool bar and status bar of the same model. The action is enabled only
 * when the base state allows it and the selection lies in the main document.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.ContentType;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * 개요 수준을 올린다.
 */
public class Promote extends AbstractActionDelegate {

    @Override
    public void actionPerformed(ActionEvent evt) {

			if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
				return;
			}
			
      final Selection selection = getSelection(evt);

      final ModelActionMap actionMap = (ModelActionMap)selection.getActionMap();
      // A model that is not an ModelActionMap stops here, with an assertion when debug logging is on.
      if (actionMap == null) {
        if (DebugLog.enabled) {
          DebugLog.check(false);
        }
        return;
      }
      
      XMLDocument document = selection.getDocument();
      // Only the paragraph at the selection start decides the branch, even when the selection
      // spans list and non-list paragraphs.
      Element element = document.getElement(selection.getSelectionStart(), XML.Tag.PARAGRAPH);
      if(element != null && ElementUtil.isListParagraph(element.getAttributes())) {
        // A new DecreaseIndent instance receives an event whose source is the selection, the same
        // kind of event the model action below receives.
        Action action = new DecreaseIndent();
        action.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "DecreaseIndent"));
      } else {
        actionMap.getAction("Promote").actionPerformed(
                new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "Promote"));
        // The refresh is posted to run after this handler returns, and it casts the action map to
        // DocumentModel, so the map must be one.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              ((DocumentModel)actionMap).getToolBarUpdater().update(selection);
              ((DocumentModel)actionMap).getStatusUpdater().update(selection);
            }
          });
      }
    }
    
	@Override
	public int getEnabledState(ActionContext actionContext) {
		
		if (!isEnabledState(super.getEnabledState(actionContext))) {
			return 0;
		}
		
		Selection selection = actionContext.getEditorState().getSelection();
		ContentType contentType = selection.getContentArea();
		// The constant comes first in equals, so a null content area yields 0 instead of an
		// exception.
		if (ContentType.MAIN_DOCUMENT.equals(contentType)){
			return 1;
		}
		return 0;
	}
}
