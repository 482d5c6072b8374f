/*
 * Switches the display of field codes by taking the "FieldSwitch" model action from the
 * selection's action map, cast to FieldSwitchAction, and firing it with the selection as source.
 */
package com.tf.write.editor.action;

import com.tf.write.model.ModelActionMap;
import com.tf.write.model.FieldSwitchAction;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

public class ViewFieldCodes extends AbstractActionDelegate
{

    @Override
	public void actionPerformed(ActionEvent e)
    {
        if(!isEnabledState(getEnabledState(getActionContext(e))))
            return;
        Selection selection = getSelection(e);
        FieldSwitchAction fieldSwitchAction = (FieldSwitchAction)((ModelActionMap)selection.getActionMap()).getAction("FieldSwitch");
        // The target is set before firing, with index 0 and the document's default root element.
        fieldSwitchAction.setTarget(0, selection.getDocument().getDefaultRootElement());
        fieldSwitchAction.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "FieldSwitch"));
    }

    public ViewFieldCodes()
    {
    }
}
