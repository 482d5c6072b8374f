/*
 * Shows help entry 103 through ConfigManager, passing the action context cast to a Component; the
 * enabled state is 1 only while HelpSupport reports entry 103 as available, and 0 otherwise.
 */
package com.tf.write.editor.action;

import com.tf.common.help.HelpSupport;
import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HelpTechSupport extends EditorAction {
    
    public HelpTechSupport() {
    }

    public void actionPerformed(ActionEvent ae) {
        ConfigManager.getInstance().showHelp((Component) getActionContext(ae), 103);
    }
    
    @Override
    public int getEnabledState(ActionContext context) {
        if (HelpSupport.isAvailable(103)) {
            return 1;
        } else {
            return 0;
        }
    }
    
}
