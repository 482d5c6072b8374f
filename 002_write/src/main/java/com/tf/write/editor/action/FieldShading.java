package com.tf.write.editor.action;

import com.tf.common.control.SelectableItem;
import com.tf.write.EditorAction;
import com.tf.write.EditorFlags;
import com.tf.write.ActionContext;
import com.tf.write.WindowRegistry;

import java.awt.event.ActionEvent;

/**
 * An action for toggling field shading.
 *
 */
public class FieldShading extends EditorAction {

    public FieldShading() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        // The event source must be a SelectableItem, or this cast throws.
        boolean selected = ((SelectableItem) evt.getSource()).isSelected();
        // The flag is static and shared by all windows, so every window is refreshed rather than
        // just this one.
        EditorFlags.fieldShading = selected;

        WindowRegistry.refreshAll();
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        if (!isEnabledState(super.getEnabledState(context))) {
            return 0;
        }

        // The result is 3 while field shading is on and 1 while it is off.
        int newFormattingState = 0;

        // Set the bit00 indicating that this state can be applied
        newFormattingState |= 1;

        // Set the bit01 if field shading is on
        newFormattingState |= EditorFlags.fieldShading ? 2 : 0x0;

        return newFormattingState;
    }
}
