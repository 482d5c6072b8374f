package com.tf.write.editor.action;

import com.tf.write.ActionFlags;
import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.model.drawing.action.DrawingActions;

import java.awt.event.ActionEvent;

/**
 * Action to ungroup a drawing.
 */
public class DrawingUngroup extends EditorAction {

    public DrawingUngroup() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // Do the real action by delegating to the document's similar action

        // Get the workspace
        ActionContext context = getActionContext(evt);
        // Ungrouping acts on the whole document view, and both permissions are always true.
        boolean allowedToChangeDocument = true;
        boolean allowedToUpdateUI = true;
        // Delegate the action over
        DrawingActions.ungroup(context.getEditorState().getEditorView(), allowedToChangeDocument, allowedToUpdateUI);
    }
    
    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        // Get the workspace
        int flags = ActionFlags.getFlags(context);
        // Ungrouping needs bits 1, 2 and 8 set and bit 4 clear. For example, flags 11 gives 1, and
        // flags 15 gives 0.
        boolean anySelectedShape = (flags & 2) != 0;
        boolean editable = (flags & 1) != 0;
        boolean multipleSelection = (flags & 4) != 0;
        boolean groupSelected = (flags & 8) != 0;
        
        if(anySelectedShape && editable && !multipleSelection && groupSelected)
        return 1;
        else 
        	return 0;
    }

}
