/*
 * Shows help entry 107 through ConfigManager, passing the action context cast to a Component; the
 * enabled state comes unchanged from EditorAction.
 */
package com.tf.write.editor.action;

import com.tf.common.manager.ConfigManager;
import com.tf.write.EditorAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HelpRegisterCustomer extends EditorAction {

    public HelpRegisterCustomer() {
    }

    public void actionPerformed(ActionEvent ae) {
        ConfigManager.getInstance().showHelp((Component) getActionContext(ae), 107);
    }
}
