/*
 * Toolbar toggle for centered paragraph alignment. On a paragraph that is not centered, it
 * dispatches the selection's "AlignCenter" model action; on one that is already centered, it
 * dispatches "AlignLeft" instead. getEnabledState also gates actionPerformed.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

public class AlignCenter extends AbstractActionDelegate {

    public void actionPerformed(ActionEvent e) {
        // The enabled state is checked again here, so a call made while the action is disabled
        // does nothing.
        if (!isEnabledState(getEnabledState(getActionContext(e))))
            return;

        Selection selection = getSelection(e);
        ModelActionMap am = (ModelActionMap) selection.getActionMap();

        String name = "AlignCenter";
        String text = "align center";

        ActionContext ctx = getActionContext(e);
        // The current paragraph's alignment picks the model action; for example, a second press on
        // a centered paragraph turns it back to left.
        int paraAlignment = javax.swing.text.StyleConstants.getAlignment(ctx.getEditorState().getSelection().getParagraphAttributes());
        if (paraAlignment == javax.swing.text.StyleConstants.ALIGN_CENTER) {
            name = "AlignLeft";
            text = "align left";
        }

        // The named action comes from the selection's action map and receives a new event whose
        // source is the selection and whose command is the text.
        am.getAction(name).actionPerformed(
                new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, text));
    }

    /**
     * Returns 0 when the base state is disabled or the selection type is 9 or 10, otherwise 1,
     * with 2 added when the paragraph is centered; so a centered paragraph yields 3.
     */
    public int getEnabledState(ActionContext ctx) {
        int ret = 0;
        if (!isEnabledState(super.getEnabledState(ctx))) {
            return ret;
        }

        Selection selection = ctx.getEditorState().getSelection();
        int selectionType = selection.getSelectionType();
        if (selectionType == 10 || selectionType == 9) {
            return 0;
        }

        // available
        ret |= 1;

        int paraAlignment = javax.swing.text.StyleConstants.getAlignment(ctx.getEditorState().getSelection().getParagraphAttributes());
        if (paraAlignment == javax.swing.text.StyleConstants.ALIGN_CENTER) {
            // selected
            ret |= 2;
        }

        return ret;
    }

    public boolean isSelectable() {
        return true;
    }
}
