package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

/**
 * Numbers the selected paragraphs as a new list, or takes them out of their list, through the
 * model action "Numbering".
 */
public class Numbering extends EditorAction {

    public void actionPerformed(ActionEvent e) {
        if (!isEnabledState(getEnabledState(getActionContext(e)))) {
            return;
        }
        Selection s = getSelection(e);
        ActionEvent event = new ActionEvent(s, ActionEvent.ACTION_PERFORMED, "Numbering");
        s.getActionMap().get("Numbering").actionPerformed(event);
    }

    /** Enabled for text (not a drawing) in an editable document. */
    public int getEnabledState(ActionContext ctx) {
        if (!isEnabledState(super.getEnabledState(ctx))) {
            return 0;
        }
        Selection s = ctx.getEditorState().getSelection();
        return s.isEditable() && s.getSelectionType() != 9 && s.getSelectionType() != 10 ? 1 : 0;
    }
}
