package com.tf.write.editor.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A double click on a place in the hyperlink dialog's tree inserts the link to it.
 */
class DocumentTreeMouseListener extends MouseAdapter {

    private final InsertHyperlinkDialog dialog;

    DocumentTreeMouseListener(InsertHyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        TreePath path = InsertHyperlinkDialog.getDocumentTree(dialog).getPathForLocation(e.getX(), e.getY());
        if (e.getClickCount() == 2 && path != null
                && ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof LinkTarget) {
            InsertHyperlinkDialog.performInsert(dialog);
        }
    }
}
