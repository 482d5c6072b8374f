/*
 * Opens the text direction dialog for the event's action context, with no enabled-state check
 * first.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.TextDirectionDialog;

import java.awt.event.ActionEvent;

public class TextDirection extends EditorAction
{

    @Override
	public void actionPerformed(ActionEvent e)
    {
        TextDirectionDialog.showDialog(getActionContext(e));
    }

    public TextDirection()
    {
    }
}
