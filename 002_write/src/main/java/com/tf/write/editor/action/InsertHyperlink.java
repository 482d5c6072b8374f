package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.InsertHyperlinkDialog;

import java.awt.event.ActionEvent;

/**
 * Insert › Hyperlink: inserts a link, or edits the one at the caret, through the hyperlink dialog.
 */
@SuppressWarnings("serial")
public class InsertHyperlink extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext ctx = getActionContext(e);
        if (isEnabledState(getEnabledState(ctx))) {
            InsertHyperlinkDialog.showDialog(ctx);
        }
    }
}
