package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Forwards to the "TableEqualWidth" action in the editor's action map, with the selection as the
 * event source.
 */
public class TableEqualWidth extends AbstractActionDelegate
{

    @Override
	public void actionPerformed(ActionEvent actionevent)
    {
        if(!isEnabledState(getEnabledState(getActionContext(actionevent))))
        {
            return;
        } else
        {
        	Selection sel = getSelection(actionevent);
            ActionMap2 actionmap2 = (ActionMap2)sel.getActionMap();
            Action action = actionmap2.getAction("TableEqualWidth");
        	ActionEvent e = new ActionEvent(sel, 1001, "TableEqualWidth");
            action.actionPerformed(e);
            return;
        }
    }

    /**
     * Returns 1 only when the caret is in a table and cells are selected; if either is missing it
     * returns 0.
     */
    @Override
	public int getEnabledState(ActionContext actioncontext)
    {
        int i = super.getEnabledState(actioncontext);
        if(!isEnabledState(i))
            return 0;
        return !actioncontext.getEditorState().getSelection().isInTable()
                || !actioncontext.getEditorState().getSelection().hasCellSelection() ? 0 : 1;

    }
}
