package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.resource.WriteResources;
import com.tf.write.util.FileHelper;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Asks whether to save the changes of a document before it closes.
 */
public class SaveConfirmDialog {

    private SaveConfirmDialog() {
    }

    /**
     * @param path the document's file, null if it has none
     * @return 0 save, 1 discard the changes, 2 cancel
     */
    public static int ask(ActionContext ctx, String path) {
        String message = MessageFormat.format(WriteResources.getString("IDMS_SAVE_CONFIRM"),
                FileHelper.getDisplayName(path));
        int answer = JOptionPane.showConfirmDialog((Component) ctx, message,
                WriteResources.getString("@@TFWRITE@@"), JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
        return answer == JOptionPane.YES_OPTION ? 0 : answer == JOptionPane.NO_OPTION ? 1 : 2;
    }
}
