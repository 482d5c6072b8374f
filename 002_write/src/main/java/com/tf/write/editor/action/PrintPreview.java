/*
 * Switches the editor into print preview. actionPerformed gets a preview scale from the page
 * layout and stops if it is negative or NaN. Otherwise it enters preview, turns edit mode off,
 * sets view state 5, applies the scale to the view and to the "PreviewZoom" combo on control bar
 * 5, and makes the selection read-only in preview mode. It then disables every action-table entry
 * outside the isPreservedAction list, disables every model action except copy and select-all, and
 * hides control bar 6. PreviewClose reverses these steps. The action reports state 0 while
 * EditorFlags.useAlternatePictureToolbar is set.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.EditorFlags;
import com.tf.write.PreviewAction;
import com.tf.write.model.ActionController;
import com.tf.write.model.CopyAction;
import com.tf.write.model.SelectAllAction;
import com.tf.write.model.Selection;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.ui.util.ComboBoxHelper;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComboBox;

/**
 * 인쇄 미리보기 상태로 전환한다.
 */
public class PrintPreview extends EditorAction 
	implements PreviewAction {

	@Override
	public void actionPerformed(ActionEvent evt) {
		
		if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
			return;
		}
		
		final Selection selection = getSelection(evt);
		
		// print preview mode
		final float scale = selection.getPageLayout().getPreviewScale(true);
		if (!(scale >= 0.0F)) {
			return;
		}

		ActionContext context = getActionContext(evt);
		context.enterPreview();
		context.setEditMode(false);

		context.setViewState(5, true);
		
		// The view and the combo get the same truncated percent; for example 0.5 gives 50 and
		// "50%".
		getEditorView(evt).setScale((int)(scale * 100f));
		ComboBoxHelper.select((JComboBox) ComponentUtil.findComponent(context.getControlBar(5), "PreviewZoom"),
				(int)(scale * 100f) + "%");
		getEditorView(evt).setViewMode(0);
		
		// disable the all menu, tool and pop actions
		selection.setEditable(false);
		selection.setEditable(false);
		selection.setPreviewMode(true);

	  selection.repaint();
	  
	  disableMenuItems(context);
		disableDocumentActions(selection);
		
		// hide picture toolbar
		if (context.getControlBar(6).isShowing()) {
			// Only the bar is hidden; the pictureToolbarVisible flag is left as it was so
			// PreviewClose can restore the bar.
			context.getControlBar(6).setVisible(false);
		}
	}
	
	@Override
	public int getEnabledState(ActionContext actionContext) {
		
		if (EditorFlags.useAlternatePictureToolbar) {
			return 0;
		} else {
			return super.getEnabledState(actionContext);
		}
	}

	/**
	 * Disables each action-table entry whose key is not in the preserved list. Each kept entry
	 * keeps its current enabled state.
	 */
	private static void disableMenuItems(ActionContext context) {
		Object keys[] = context.getActionTable().allKeys();
		String key = null;
		for (int i = 0; i < keys.length; i++) {
			// Keys are interned because isPreservedAction compares them with ==; string literals
			// are interned, so an un-interned key with equal text would never match.
			key = ((String)keys[i]).intern();
			if (!isPreservedAction(key)) {
				final EditorAction action = (EditorAction)context.getActionTable().get(key);
				action.setEnabled(false);
			}
		}
	}

	/**
	 * The kept keys are the top-level menus plus file, window, help and zoom commands,
	 * PreviewClose, PrintDirect and DrawingCancel, so these stay usable during preview.
	 */
	private static boolean isPreservedAction(String key) {
		
		return (key == "MenuFile"
						|| key == "NewWrite"
						|| key == "Open"
						|| key == "Close"
						|| key == "Save"
						|| key == "SaveAs"
						|| key == "SaveAsPDF"
						|| key == "DoPrint"
						|| key == "SendAttachedMail"
						|| key == "DocumentInfo"
						|| key == "MenuFileRecent"
						|| key == "Exit"
						|| key == "MenuEdit"
						|| key == "MenuView"
						|| key == "MenuTool"
						|| key == "ZoomSelect"
						|| key == "MenuInsert"
						|| key == "Reference"
						|| key == "MenuFormat"
						|| key == "MenuTools"
						|| key == "MenuTable"
						|| key == "MenuTableInsert"
						|| key == "MenuTableDelete"
						|| key == "MenuTableSelect"
						|| key == "MenuAutoSet"
						|| key == "MenuChange"
						|| key == "MenuWindow"
						|| key == "ArrangeAllWindow"
						|| key == "MenuHelp"
						|| key == "Help"
						|| key == "About"
						|| key == "PreviewClose"
						|| key == "PrintDirect"
						|| key == "PreviewZoom"
						|| key == "RecentFile"
						|| key == "SelectWindow"
						|| key == "DrawingCancel");
	}

  /**
   * Walks the same ModelActionMap and then the ActionController chain that PreviewClose walks.
   * CopyAction and SelectAllAction instances are skipped here, while PreviewClose later enables
   * everything without exception.
   */
  private static void disableDocumentActions(Selection selection) {
    Action[] actions = ((com.tf.write.model.ModelActionMap) selection.getActionMap()).getActions();
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				Action action = actions[i];
				if (!(action instanceof CopyAction)
						&& !(action instanceof SelectAllAction)
				) {
					action.setEnabled(false);	
				}
			}
		}
		
		ActionController actionController = (ActionController)selection.getActionMap();
	    do {
	    	actions = actionController.getActions();
	  		if (actions != null) {
	  			for (int i = 0; i < actions.length; i++) {
	  				Action action = actions[i];
	  				if (!(action instanceof CopyAction)
	  						&& !(action instanceof SelectAllAction)
	  				) {
	  					action.setEnabled(false);	
	  				}
	  			}
	  		}
	
		    actionController = actionController.getNext();
	    } while (actionController != null);
	}

}
