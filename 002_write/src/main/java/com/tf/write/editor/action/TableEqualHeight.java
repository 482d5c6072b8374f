package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

/**
 * Forwards to the "TableEqualHeight" action in the editor's action map, with the selection as the
 * event source.
 */
public class TableEqualHeight extends AbstractActionDelegate
{

    @Override
	public void actionPerformed(ActionEvent ae)
    {
        if(!isEnabledState(getState(getActionContext(ae))))
        {
            return;
        } else
        {
            Selection selection = getEditor(ae).getEditorPane().getSelection();
            javax.swing.Action action = ((ActionMap2)selection.getEditorActionMap()).getAction("TableEqualHeight");
        	ActionEvent e = new ActionEvent(selection, 1001, "TableEqualHEIGHT");
            action.actionPerformed(e);
            return;
        }
    }

    /**
     * Returns 1 only when the caret is in a table and cells are selected; if either is missing it
     * returns 0.
     */
    @Override
	public int getState(ActionContext actioncontext)
    {
        int i = super.getState(actioncontext);
        if(!isEnabledState(i))
            return 0;
        return !actioncontext.getStateManager().getTableState().isInTable()
                || !actioncontext.getStateManager().getTableState().hasCellSelection() ? 0 : 1;
    }
}
