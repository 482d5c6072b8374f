package com.tf.write.editor.action;

import com.tf.write.ActionFlags;
import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.model.drawing.action.DrawingActions;

import java.awt.event.ActionEvent;

/**
 * Action to group a drawing.
 */
public class DrawingGroup extends EditorAction {

    public DrawingGroup() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // Do the real action by delegating to the document's similar action

        // Get the workspace
        ActionContext context = getActionContext(evt);
        // Grouping acts on the whole document view rather than a single selection, and both
        // permissions are always true.
        boolean allowedToChangeDocument = true;
        boolean allowedToUpdateUI = true;
        // Delegate the action over
        DrawingActions.group(context.getEditorState().getEditorView(), allowedToChangeDocument, allowedToUpdateUI);
    }
    
    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        // Get the workspace
        int flags = ActionFlags.getFlags(context);
        // Grouping needs bits 1, 2 and 4 all set. For example, flags 7 gives 1, and flags 3 gives
        // 0.
        boolean anySelectedShape = (flags & 2) != 0;
        boolean multiShapes = (flags & 4) != 0;
        boolean editable = (flags & 1) != 0;
        
        if(anySelectedShape && multiShapes && editable)
        	return 1;
        else
        	return 0;
    }

}
