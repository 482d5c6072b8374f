/*
 * Forwards to the model action registered as "TableEqualHeight" in the selection's action map,
 * with the selection as event source, once the enabled state permits it.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

public class TableEqualHeight extends AbstractActionDelegate
{

    @Override
	public void actionPerformed(ActionEvent ae)
    {
        if(!isEnabledState(getEnabledState(getActionContext(ae))))
        {
            return;
        } else
        {
            Selection selection = getSelection(ae);
            javax.swing.Action action = ((ModelActionMap)selection.getActionMap()).getAction("TableEqualHeight");
            action.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "TableEqualHEIGHT"));
            return;
        }
    }

    @Override
	public int getEnabledState(ActionContext actionContext)
    {
        int state = super.getEnabledState(actionContext);
        if(!isEnabledState(state))
            return 0;
        // Returns 1 only when the selection is inside a table and also has a cell selection;
        // failing either check gives 0.
        return !actionContext.getEditorState().getSelection().isInTable()
                || !actionContext.getEditorState().getSelection().hasCellSelection() ? 0 : 1;
    }
}
