package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

/**
 * Inserts a table of two rows and two columns before the caret's paragraph of the body, through
 * the "InsertTable" model action.
 */
@SuppressWarnings("serial")
public class InsertTable extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!isEnabledState(getEnabledState(getActionContext(e)))) {
            return;
        }
        Selection sel = getSelection(e);
        sel.getActionMap().get("InsertTable").actionPerformed(new ActionEvent(sel, ActionEvent.ACTION_PERFORMED, "InsertTable"));
    }

    /** Enabled for a caret or range in the body outside tables. */
    @Override
    public int getEnabledState(ActionContext ctx) {
        if (!isEnabledState(super.getEnabledState(ctx))) {
            return 0;
        }
        int type = ctx.getEditorState().getSelection().getSelectionType();
        return type == 0 || type == 1 ? 1 : 0;
    }
}
