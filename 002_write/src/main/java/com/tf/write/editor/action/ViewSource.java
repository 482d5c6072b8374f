/*
 * Opens the view source dialog for the event's action context, with no enabled-state check first.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.ViewSourceDialog;

import java.awt.event.ActionEvent;

public class ViewSource extends EditorAction
{

    @Override
	public void actionPerformed(ActionEvent e)
    {
        ViewSourceDialog.showDialog(getActionContext(e));
    }

}
