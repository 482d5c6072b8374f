/*
 * Switches the editor view to view mode 10, skipping the call when no editor view is found.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;

import java.awt.event.ActionEvent;

public class ViewNormal extends EditorAction
{

    @Override
	public void actionPerformed(ActionEvent e)
    {
        if(getEditorView(e) != null)
            getEditorView(e).setViewMode(10);
    }

}
