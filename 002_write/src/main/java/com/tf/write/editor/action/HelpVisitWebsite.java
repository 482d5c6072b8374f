/*
 * Shows help entry 101 through ConfigManager, passing the action context cast to a Component; the
 * enabled state is 1 only while HelpSupport reports entry 101 as available, and 0 when it is not.
 */
package com.tf.write.editor.action;

import com.tf.common.help.HelpSupport;
import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HelpVisitWebsite extends EditorAction {
    
    public HelpVisitWebsite() {
    }

    public void actionPerformed(ActionEvent ae) {
        ConfigManager.getInstance().showHelp((Component) getActionContext(ae), 101);
    }
    
    @Override
    public int getEnabledState(ActionContext container) {
        if (HelpSupport.isAvailable(101)) {
            return 1;
        } else {
            return 0;
        }
    }   
    
}
