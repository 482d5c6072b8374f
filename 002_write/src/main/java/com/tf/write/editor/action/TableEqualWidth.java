/*
 * Forwards to the model action stored under "TableEqualWidth" in the selection's action map, using
 * the selection as event source, and only when the enabled state allows it.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class TableEqualWidth extends AbstractActionDelegate
{

    @Override
	public void actionPerformed(ActionEvent actionEvent)
    {
        if(!isEnabledState(getEnabledState(getActionContext(actionEvent))))
        {
            return;
        } else
        {
        	Selection sel = getSelection(actionEvent);
            ModelActionMap actionMap = (ModelActionMap)sel.getActionMap();
            Action action = actionMap.getAction("TableEqualWidth");
            action.actionPerformed(new ActionEvent(sel, ActionEvent.ACTION_PERFORMED, "TableEqualWidth"));
            return;
        }
    }

    @Override
	public int getEnabledState(ActionContext actionContext)
    {
        int state = super.getEnabledState(actionContext);
        if(!isEnabledState(state))
            return 0;
        // Both conditions are required: the selection must be in a table and must have a cell
        // selection, or the state is 0.
        return !actionContext.getEditorState().getSelection().isInTable()
                || !actionContext.getEditorState().getSelection().hasCellSelection() ? 0 : 1;

    }
}
