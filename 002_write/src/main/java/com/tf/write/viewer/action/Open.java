package com.tf.write.viewer.action;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.EditorFlags;
import com.tf.write.FileFilterTypes;
import com.tf.write.WindowRegistry;
import com.tf.write.resource.WriteResources;
import com.tf.write.viewer.ui.ActionGuard;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File › Open: opens a document the user chooses, in this window if it is empty, else in a new
 * one. While the dialog is up, files dropped on a window wait.
 */
@SuppressWarnings("serial")
public class Open extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext ctx = getActionContext(e);
        if (ctx == null) {
            return;
        }
        IFileDialog dialog = FileDialogFactory.createFileDialog((Component) ctx,
                WriteResources.getString("IDMS_OPEN"), FileDialog.LOAD, JFileChooser.FILES_ONLY);
        dialog.setDirectory(EditorFlags.getHomeDirectory());
        dialog.setFilter(FileFilterTypes.DOCUMENTS, 0);
        ActionGuard.setRunning("Open", true);
        try {
            dialog.setVisible(true);
        } finally {
            ActionGuard.setRunning("Open", false);
        }
        if (dialog.getResult() == JFileChooser.APPROVE_OPTION) {
            EditorFlags.setRecentDirectory(dialog.getDirectory());
            WindowRegistry.openDocument(new File(dialog.getDirectory(), dialog.getFile()).getAbsolutePath(), ctx);
        }
    }

    /** Always available, also in a window without a document. */
    @Override
    public int getEnabledState(ActionContext ctx) {
        return 1;
    }
}
