package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Forwards to the "TableMergeCells" action in the editor's action map, with the selection as the
 * event source.
 */
public class TableMergeCells extends AbstractActionDelegate {

    @Override
	public void actionPerformed(ActionEvent e1)
    {
        if(!isEnabledState(getState(getActionContext(e1))))
        {
            return;
        } else
        {
            Selection sel = getEditor(e1).getEditorPane().getSelection();
            ActionMap2 actionmap2 = (ActionMap2)sel.getEditorActionMap();
            Action action = actionmap2.getAction("TableMergeCells");
        	ActionEvent e = new ActionEvent(sel, 1001, "TableMergeCell");
            action.actionPerformed(e);
            return;
        }
    }

    /**
     * Every condition must hold: base state enabled, selection type not 9 or 10, caret in a table,
     * cells selected and canMerge; the first that fails returns 0.
     */
    @Override
	public int getState(ActionContext actioncontext)
    {
        
        int i = super.getState(actioncontext);
        if(!isEnabledState(i))
            return 0;

        Selection selection = actioncontext.getEditor().getEditorPane().getSelection();
        int j = selection.getSelectionType();
        
        
        if(j == 9 || j == 10)
        	return 0;

        if(!actioncontext.getStateManager().getTableState().isInTable())
            return 0;
        if(!actioncontext.getStateManager().getTableState().hasCellSelection())
            return 0;
        if(!actioncontext.getStateManager().getTableState().canMerge())
            return 0;
        else
        	return 1;
    }
}
