/*
 * Opens the word count dialog, but only when the enabled state allows it.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.WordCountDialog;

import java.awt.event.ActionEvent;

public class WordCount extends EditorAction
{
    @Override
	public void actionPerformed(ActionEvent e)
    {
        if(!isEnabledState(getEnabledState(getActionContext(e))))
            return;
        WordCountDialog.showDialog(getActionContext(e));
    }

	/**
	 * Returns the inherited state unchanged, so only the base class conditions decide whether the
	 * dialog opens.
	 */
	@Override
	public int getEnabledState(ActionContext actionContext) {
	    return super.getEnabledState(actionContext);
	}
}
