/*
 * Shows the About box for Help | About. When the system property write.developerMode is "true", it
 * shows a model debug dialog for the current selection instead.
 */
package com.tf.write.editor.action;

import com.tf.write.resource.WriteResources;
import com.tf.write.model.Selection;
import com.tf.common.util.AboutBox;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.Selection;
import com.tf.write.model.view5.debug.ModelDebugDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Help | About ...
 */
public class About extends EditorAction {

	public void actionPerformed(ActionEvent e) {
		ActionContext c = getActionContext(e);
		// Boolean.getBoolean reads a JVM system property, not a setting of the document. The debug
		// dialog casts the action context to JFrame.
		if(Boolean.getBoolean("write.developerMode")){
			Selection selection = getSelection(e);
			ModelDebugDialog dialog = new ModelDebugDialog((JFrame)getActionContext(e), selection);
			dialog.show();
		}else{
            AboutBox.show((Component)c, com.tf.common.swing.IconLoader.getIcon("com/tf/common/images/about_write.jpg", ActionContext.class), Color.BLACK, WriteResources.getString("@@TFWRITE@@"));
        }
	}
}
