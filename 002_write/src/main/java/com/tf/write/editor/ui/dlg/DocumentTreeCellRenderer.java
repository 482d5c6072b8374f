package com.tf.write.editor.ui.dlg;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the hyperlink dialog's tree of the document: places as leaves, the root and the groups
 * (headings, bookmarks) as folders even when empty.
 */
@SuppressWarnings("serial")
class DocumentTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        boolean place = ((DefaultMutableTreeNode) value).getUserObject() instanceof LinkTarget;
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, place, row, hasFocus);
    }
}
