package com.tf.write.editor.action;

import com.tf.write.ActionFlags;
import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.model.Selection;
import com.tf.write.model.drawing.action.DrawingActions;

import java.awt.event.ActionEvent;

/**
 * Action to place a drawing behind the text.
 */
public class DrawingBehindText extends EditorAction {

    public DrawingBehindText() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // Do the real action by delegating to the document's similar action.

        // Get the workspace
        ActionContext context = getActionContext(evt);
        // Both permissions are always true here, so sendBehindText may change the document and
        // update the UI.
        boolean allowedToChangeDocument = true;
        boolean allowedToUpdateUI = true;
        Selection selection = getSelection(evt);

        // Delegate the action over
        DrawingActions.sendBehindText(selection, allowedToChangeDocument, allowedToUpdateUI);
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        // Get the workspace
        int flags = ActionFlags.getFlags(context);
        // Returns 1 only when both flag bits 1 and 2 are set. For example, flags 3 gives 1, and
        // flags 1 gives 0.
        boolean anySelectedShape = (flags & 2) != 0;
        boolean editable = (flags & 1) != 0;

        if (anySelectedShape && editable) {
            return 1;
        } else {
            return 0;
        }
    }
}
