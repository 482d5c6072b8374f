/*
 * Sets a table cell's vertical alignment through the model action "TableCellBottomAlign" in the
 * selection's action map. Before that, it looks up the "TableCellCenterAlign" and
 * "TableCellTopAlign" toggles by name on control bar 4 and clears any that are selected, so they
 * no longer show alongside this one. The enabled state tracks the selection's current vertical
 * alignment, so the toolbar can reflect it.
 */
package com.tf.write.editor.action;

import com.tf.common.control.ControlBar;
import com.tf.common.control.SelectableItem;
import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class TableCellBottomAlign extends AbstractActionDelegate
{

    @Override
	public void actionPerformed(ActionEvent actionEvent)
    {
        if(!isEnabledState(getEnabledState(getActionContext(actionEvent))))
            return;
        ActionContext actionContext = getActionContext(actionEvent);
        Selection selection = getSelection(actionEvent);
        ModelActionMap actionMap = (ModelActionMap)selection.getActionMap();
        ControlBar controlBar = actionContext.getControlBar(4);
        SelectableItem centerToggle = (SelectableItem)ComponentUtil.findComponent(controlBar, "TableCellCenterAlign");
        if(centerToggle.isSelected())
            centerToggle.setSelected(false);
        SelectableItem topToggle = (SelectableItem)ComponentUtil.findComponent(controlBar, "TableCellTopAlign");
        if(topToggle.isSelected())
            topToggle.setSelected(false);
        // Without a table selection this action's own toggle is cleared as well, and the document
        // is left unchanged.
        if(!TableUtils.isTableSelection(selection))
        {
            SelectableItem bottomToggle = (SelectableItem)ComponentUtil.findComponent(controlBar, "TableCellBottomAlign");
            bottomToggle.setSelected(false);
            return;
        } else
        {
            Action action = actionMap.getAction("TableCellBottomAlign");
            action.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "SetCellBottomVAlign"));
            return;
        }
    }

    @Override
	public int getEnabledState(ActionContext actionContext)
    {
        int state = super.getEnabledState(actionContext);
        if(!isEnabledState(state))
            return 0;
        if(!actionContext.getEditorState().getSelection().isInTable())
            return 0;
        // The state is 1, plus the 2 bit when the vertical alignment is 2: alignment 2 gives 3,
        // and alignment 0 or 1 gives 1. Outside a table the state is 0.
        return 1 | (actionContext.getEditorState().getSelection().getVerticalAlignment() == 2 ? 2 : 0);
    }

    public TableCellBottomAlign()
    {
    }
}
