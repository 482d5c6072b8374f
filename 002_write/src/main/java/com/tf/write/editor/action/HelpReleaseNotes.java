/*
 * Shows help entry 102 through ConfigManager, passing the action context cast to a Component; the
 * enabled state is 1 only while HelpSupport reports entry 102 as available, and 0 otherwise.
 */
package com.tf.write.editor.action;

import com.tf.common.help.HelpSupport;
import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HelpReleaseNotes extends EditorAction {
    
    public HelpReleaseNotes() {
    }

    public void actionPerformed(ActionEvent ae) {
        ConfigManager.getInstance().showHelp((Component) getActionContext(ae), 102);
    }
    
    @Override
    public int getEnabledState(ActionContext container) {
        if (HelpSupport.isAvailable(102)) {
            return 1;
        } else {
            return 0;
        }
    }   
}
