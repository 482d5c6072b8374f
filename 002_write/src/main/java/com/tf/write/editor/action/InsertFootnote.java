package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.ContentType;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

/**
 * Inserts a footnote at the caret in the body text, through the document's model action of the
 * same name as this class.
 */
public class InsertFootnote extends EditorAction {

    public void actionPerformed(ActionEvent e) {
        if (!isEnabledState(getEnabledState(getActionContext(e)))) {
            return;
        }
        Selection s = getSelection(e);
        String name = getClass().getSimpleName();
        s.getActionMap().get(name).actionPerformed(new ActionEvent(s, ActionEvent.ACTION_PERFORMED, name));
    }

    /** Enabled in the body text of an editable document. */
    public int getEnabledState(ActionContext ctx) {
        if (!isEnabledState(super.getEnabledState(ctx))) {
            return 0;
        }
        Selection s = ctx.getEditorState().getSelection();
        return s.isEditable() && s.getContentArea() == ContentType.MAIN_DOCUMENT ? 1 : 0;
    }
}
