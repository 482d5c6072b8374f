/*
 * Switches the editor view to view mode 10, the same mode ViewNormal sets; a missing view is
 * ignored.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;

import java.awt.event.ActionEvent;

public class ViewLayout extends EditorAction
{

    @Override
	public void actionPerformed(ActionEvent e)
    {
        if(getEditorView(e) != null)
            getEditorView(e).setViewMode(10);
    }

    public ViewLayout()
    {
    }
}
