package com.tf.write.editor.action;

import com.tf.common.control.ControlBar;
import com.tf.common.control.SelectableItem;
import com.tf.write.ActionContext;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Toggle for top vertical alignment of table cells; it shares control bar 4 with the center and
 * bottom alignment toggles.
 */
public class TableCellTopAlign extends AbstractActionDelegate
{

    @Override
	public void actionPerformed(ActionEvent actionevent)
    {

        if(!isEnabledState(getEnabledState(getActionContext(actionevent))))
            return;
        ActionContext actioncontext = getActionContext(actionevent);
        ControlBar controlbar = actioncontext.getControlBar(4);
        // The other two alignment toggles are cleared first so that at most this one stays
        // selected; all three names must be found on control bar 4 because the results are used
        // directly.
        SelectableItem selectableitem = (SelectableItem)ComponentUtil.findComponent(controlbar, "TableCellBottomAlign");
        if(selectableitem.isSelected())
            selectableitem.setSelected(false);
        SelectableItem selectableitem1 = (SelectableItem)ComponentUtil.findComponent(controlbar, "TableCellCenterAlign");
        if(selectableitem1.isSelected())
            selectableitem1.setSelected(false);
        Selection selection = getSelection(actionevent);
        ActionMap2 actionmap2 = (ActionMap2)selection.getActionMap();
        // With no table selection nothing is applied, and this toggle is unselected again.
        if(!TableUtils.isTableSelection(selection))
        {
            SelectableItem selectableitem2 = (SelectableItem)ComponentUtil.findComponent(controlbar, "TableCellTopAlign");
            selectableitem2.setSelected(false);
            return;
        } else
        {
            Action action = actionmap2.getAction("TableCellTopAlign");
            action.actionPerformed(new ActionEvent(selection, 1001, "SetCellTopVAlign"));
            return;
        }
    }

    @Override
	public int getEnabledState(ActionContext actioncontext)
    {
        int i = super.getEnabledState(actioncontext);
        if(!isEnabledState(i))
            return 0;
        if(!actioncontext.getEditorState().getSelection().isInTable())
            return 0;
        // Enabled inside a table, and 2 is added only for vertical alignment 0: alignment 0 gives
        // 1 | 2 = 3, alignment 1 gives 1.
        i = 1 | (actioncontext.getEditorState().getSelection().getVerticalAlignment() == 0 ? 2 : 0);
        return i;
    }

    public TableCellTopAlign()
    {
    }
}
