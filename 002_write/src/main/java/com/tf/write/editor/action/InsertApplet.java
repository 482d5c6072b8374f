package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.InsertAppletDialog;

import java.awt.event.ActionEvent;

/**
 * This class is for inserting an applet.
 */
public class InsertApplet extends EditorAction {

    public InsertApplet() {
    }
    
    /**
     * Prompt for InsertApplet.
     *
     * @param e Action event.
     */
    public void actionPerformed (ActionEvent e){

        // Only opens the dialog for this context; the document is not changed here.
        InsertAppletDialog.showDialog(getActionContext(e));
	}
}
