/*
 * Shows help entry 106 through ConfigManager, passing the action context cast to a Component. The
 * enabled state is 0 in restricted mode, before HelpSupport is consulted. Otherwise it is 1 when
 * entry 106 is available and 0 when it is not.
 */
package com.tf.write.editor.action;

import com.tf.common.help.HelpSupport;
import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HelpUpdates extends EditorAction {
    public HelpUpdates() {
    }

    public void actionPerformed(ActionEvent ae) {
        ConfigManager.getInstance().showHelp((Component) getActionContext(ae), 106);
    }
    
    @Override
    public int getEnabledState(ActionContext container) {
    	if (ConfigManager.isRestrictedMode()) {
    		return 0;
    	}
        if (HelpSupport.isAvailable(106)) {
            return 1;
        } else {
            return 0;
        }
    }
}
