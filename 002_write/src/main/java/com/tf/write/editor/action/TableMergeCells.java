/*
 * Merges table cells by forwarding to the model action "TableMergeCells" in the selection's action
 * map, with the selection as event source, once the enabled state permits it.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class TableMergeCells extends AbstractActionDelegate {

    @Override
	public void actionPerformed(ActionEvent e1)
    {
        if(!isEnabledState(getEnabledState(getActionContext(e1))))
        {
            return;
        } else
        {
            Selection sel = getSelection(e1);
            ModelActionMap actionMap = (ModelActionMap)sel.getActionMap();
            Action action = actionMap.getAction("TableMergeCells");
            action.actionPerformed(new ActionEvent(sel, ActionEvent.ACTION_PERFORMED, "TableMergeCell"));
            return;
        }
    }

    @Override
	public int getEnabledState(ActionContext actionContext)
    {
        
        int state = super.getEnabledState(actionContext);
        if(!isEnabledState(state))
            return 0;

        Selection selection = actionContext.getEditorState().getSelection();
        int selectionType = selection.getSelectionType();
        
        
        // The checks run in order, and the first one that fails returns 0: selection type 9 or 10,
        // a selection outside a table, no cell selection, or a selection that cannot merge. Only
        // when every check passes is 1 returned.
        if(selectionType == 9 || selectionType == 10)
        	return 0;

        if(!actionContext.getEditorState().getSelection().isInTable())
            return 0;
        if(!actionContext.getEditorState().getSelection().hasCellSelection())
            return 0;
        if(!actionContext.getEditorState().getSelection().canMerge())
            return 0;
        else
        	return 1;
    }
}
