package com.tf.write.editor.action;

import com.tf.common.dlg.RecoveryDialog;
import com.tf.write.ActionContext;
import com.tf.write.WindowRegistry;

import java.awt.Window;
import java.io.File;

/**
 * Recovers an auto-saved document: opens {@code <file>.wbf} as a new document (in the dialog's
 * window while that is empty) and deletes the recovery file.
 */
public class WriteAutoRecovery implements RecoveryDialog.Recoverer {

    public void recover(String file, Window owner) {
        File wbf = new File(file + ".wbf");
        WindowRegistry.openDocument(wbf.getAbsolutePath(), (ActionContext) owner);
        wbf.delete();
    }
}
