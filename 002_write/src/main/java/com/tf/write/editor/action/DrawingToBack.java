package com.tf.write.editor.action;

import com.tf.write.ActionFlags;
import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

/**
 * Action to send a drawing to the back.
 */
public class DrawingToBack extends EditorAction  {

    public DrawingToBack() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // Do the real action by delegating to the document's similar action.

        // Get the workspace
        ActionContext context = getActionContext(evt);
        // The selection becomes the source of the delegated "SENDTOBACK" event.
        Selection selection = getSelection(evt);

        // Get the Action and delegate the action over
        context.getEditorState().getEditorView().getActionMap().get("SENDTOBACK").actionPerformed(
            new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "SENDTOBACK"));
    }
    
    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        // Get the workspace
        int flags = ActionFlags.getFlags(context);
        // Returns 1 only when both flag bits 1 and 2 are set. For example, flags 3 gives 1, and
        // flags 2 gives 0.
        boolean anySelectedShape = (flags & 2) != 0;
        boolean editable = (flags & 1) != 0;
        
        if(anySelectedShape && editable)
        		return 1;
        else
        	return 0;
    }
}
