/*
 * Shows help entry 105 through ConfigManager, passing the action context cast to a Component; the
 * action reports enabled state 1 while HelpSupport says entry 105 is available, and 0 otherwise.
 */
package com.tf.write.editor.action;

import com.tf.common.help.HelpSupport;
import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HelpFeedback extends EditorAction {

    public HelpFeedback() {
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        ConfigManager.getInstance().showHelp((Component) getActionContext(ae), 105);
    }

    @Override
    public int getEnabledState(ActionContext context) {
        if (HelpSupport.isAvailable(105)) {
            return 1;
        }
        return 0;
    }
}
