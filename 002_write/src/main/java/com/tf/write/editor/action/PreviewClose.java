/*
 * Leaves print preview and returns the editor to normal editing, reversing the steps PrintPreview
 * takes. It exits preview in the context, clears view state 5, restores the scale, and restores
 * the view mode saved in the document properties. It then makes the selection editable, turns
 * preview mode off and re-enables every action in the action table and in the model's action
 * chain. Nothing happens when getPreviewScale(false) is negative or NaN. Scrolling to the caret
 * and refreshing the status and tool bars are posted with invokeLater, so they run after this
 * handler returns.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.ActionController;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * 미리보기 상태에서 일반 보기 상태로 돌아온다.
 */
public class PreviewClose extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent evt) {
    	final Selection selection = getSelection(evt);
      final float scale = selection.getPageLayout().getPreviewScale(false);
      
      // The negated >= test also rejects NaN, which a plain scale < 0 test would let through.
      if (!(scale >= 0.0F)) {
        return;
      }
      
      ActionContext context = getActionContext(evt);
      context.exitPreview();

      context.setViewState(5, false);

      // The scale is a fraction; for example 0.75 becomes setScale(75).
      getEditorView(evt).setScale((int)(scale * 100));
      
      // The view mode comes back from the document settings, where entering the preview kept it.
      int viewMode = ElementUtil.getViewMode(getEditorView(evt).getSelection().getDocument().getDocumentProperties());
	    getEditorView(evt).setViewMode(viewMode);
      
      // enable the all menu, tool and pop actions
      selection.setEditable(true);
      selection.setEditable(true);
      selection.setPreviewMode(false);
      enableMenuItems(context);
      enableAllActions(selection);
      
      // show the picture toolbar again if it was turned on
      if (context.getEditorFlags().pictureToolbarVisible) {
			// PrintPreview hides control bar 6 without touching this flag, so the flag still holds
			// the user's last choice and decides whether the bar comes back.
			context.getControlBar(6).setVisible(true);
      }
      
      // scroll to the caret location
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            try {
              selection.scrollRectToVisible(selection.modelToView(selection.getSelectionStart()));
              DocumentModel model = (DocumentModel)selection.getActionMap();
              model.getStatusUpdater().update(selection);
              model.getToolBarUpdater().update(selection);
            } catch (LayoutException ex) {
              // If modelToView throws, the scroll and both updater calls after it are skipped and
              // only the stack trace is printed.
              ex.printStackTrace();

            }
          }
        });

      selection.repaint();
    }
    
    /**
     * Enables every entry in the action table, including those PrintPreview kept enabled. Each
     * value is cast to EditorAction, so the table must hold only EditorAction instances.
     */
    private static void enableMenuItems(ActionContext context) {
    	Object keys[] = context.getActionTable().allKeys();
    	String key = null;
    	for(int i = 0; i < keys.length; i++) {
      	key = (String)keys[i];
      	
      	EditorAction action = (EditorAction)context.getActionTable().get(key);
  			action.setEnabled(true);
    	}
    }
    
    /**
     * Enables the actions of the selection's ModelActionMap, then does the same for each
     * ActionController reached through getNext, starting from that same map.
     */
    private static void enableAllActions(Selection selection) {
    	
      Action[] actions = ((com.tf.write.model.ModelActionMap) selection.getActionMap()).getActions();
  		if (actions != null) {
  			for (int i = 0; i < actions.length; i++) {
  				Action action = actions[i];
  				action.setEnabled(true);
  			}
  		}

    	// The do-while body runs at least once, and the walk ends when getNext returns null.
    	ActionController actionController = (ActionController)selection.getActionMap();
	    do {
	    	actions = actionController.getActions();
	  		if (actions != null) {
	  			for (int i = 0; i < actions.length; i++) {
	  				Action action = actions[i];
	  				action.setEnabled(true);
	  			}
	  		}
		    actionController = actionController.getNext();
	    } while (actionController != null);
    }
}
