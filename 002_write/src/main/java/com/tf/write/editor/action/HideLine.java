/*
 * Toggles line display: the toggle's selected state sets the shared EditorFlags.showLines to its
 * opposite, all windows are refreshed, and the "HideLine" action is renamed. Both methods choose
 * the name the same way, so enablement checks keep the label in step with the flag. While lines
 * show, the name is the localized string; while they are hidden, it is the first entry of the
 * resource array.
 */
package com.tf.write.editor.action;

import com.tf.common.control.SelectableItem;
import com.tf.common.swing.BaseAction;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.EditorFlags;
import com.tf.write.WindowRegistry;
import com.tf.write.resource.WriteResources;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The delegator for HideLine action.
 */
public class HideLine extends AbstractActionDelegate {
    
    public HideLine() {
    }
    
    @Override
    public void actionPerformed(ActionEvent ev) {
        SelectableItem toggleButton = (SelectableItem)ev.getSource();
        
        EditorFlags.showLines = ! toggleButton.isSelected();

        // flush the all windows
        WindowRegistry.refreshAll();
        
        // override name if needed
        BaseAction action = (EditorAction)getActionContext(ev).getActionTable().get("HideLine");
        String[] resName = (String[])WriteResources.getTable().get("HideLine");
        action.putValue(Action.NAME, EditorFlags.showLines ? WriteResources.getString("HideLine") : resName[0]);
    }
    
    @Override
    public int getEnabledState(ActionContext container) {
        // Bit 1 is always set, and bit 2 is added while lines are hidden, so the result is 1 or 3.
        int ret = 1 | (EditorFlags.showLines ? 0 : 2);

        // override name if needed
        BaseAction action = (EditorAction)container.getActionTable().get("HideLine");
        String[] resName = (String[])WriteResources.getTable().get("HideLine");
        action.putValue(Action.NAME, EditorFlags.showLines ? WriteResources.getString("HideLine") : resName[0]);
        action.setToggled(false);
        
        return ret;
    }
}
