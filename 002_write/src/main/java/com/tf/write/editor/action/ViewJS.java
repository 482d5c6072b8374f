/*
 * Switches the editor view to view mode 13, doing nothing when the event yields no editor view.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;

import java.awt.event.ActionEvent;

public class ViewJS extends EditorAction
{

    @Override
	public void actionPerformed(ActionEvent e)
    {
        if(getEditorView(e) != null)
            getEditorView(e).setViewMode(13);
    }

}
