package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.InsertBrDialog;

import java.awt.event.ActionEvent;

/**
 * This class is for inserting an IBr field.
 */
public class InsertBr extends EditorAction {

    public InsertBr() {
    }
    
    /**
     * Prompt for InsertIBr.
     *
     * @param e Action event.
     */
    public void actionPerformed (ActionEvent e){
        // Only opens the dialog for this context; the document is not changed here.
        InsertBrDialog.showDialog(getActionContext(e));
    }

}
