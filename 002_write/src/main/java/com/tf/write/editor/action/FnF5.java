/*
 * Sends one key action to one of two entries in the action table: "RefreshDocument" when the JVM
 * system property write.developerMode is true, otherwise "Goto". The original event is passed on
 * unchanged.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionTable;
import com.tf.write.EditorAction;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

public class FnF5 extends AbstractActionDelegate {
    public FnF5() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }
        
        ActionTable actionTable = getActionContext(evt).getActionTable();
        // Boolean.getBoolean reads a system property; an absent property or any value other than
        // "true", ignoring case, gives false and selects "Goto".
        if (Boolean.getBoolean("write.developerMode")) {
            EditorAction action = (EditorAction) actionTable.get("RefreshDocument");
            action.actionPerformed(evt);
        } else {
            EditorAction action = (EditorAction) actionTable.get("Goto");
            action.actionPerformed(evt);            
        }
    }
}
