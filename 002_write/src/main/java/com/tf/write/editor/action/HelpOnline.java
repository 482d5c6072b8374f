/*
 * Shows help entry 100 through ConfigManager, passing the action context cast to a Component; the
 * enabled state is 1 while HelpSupport reports entry 100 as available, and 0 when it does not.
 */
package com.tf.write.editor.action;

import com.tf.common.help.HelpSupport;
import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HelpOnline extends EditorAction {
    
    public HelpOnline() {
    }

    public void actionPerformed(ActionEvent ae) {
        ConfigManager.getInstance().showHelp((Component) getActionContext(ae), 100);
    }

    @Override
    public int getEnabledState(ActionContext context) {
        if (HelpSupport.isAvailable(100)) {
            return 1;
        }
        return 0;
    }    
}
