/*
 * Snapshots the document's element tree into Swing tree nodes and shows it in a non-modal dialog
 * with every row expanded. The constructor takes the read lock and calls the recursive createNode
 * on the default root. createNode labels each element with its name, its offsets, its attributes
 * (styles by name) and, for a leaf, its quoted text, then adds one child node per child element.
 * The nodes are copies, so later edits do not show in an open dialog.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A developer's window showing the element tree of a document: each element's name, offsets
 * and own attributes, and the text of each run.
 */
public class ModelDebugDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ModelDebugDialog(JFrame owner, Selection selection) {
        super(owner, "Model", false);
        XMLDocument doc = selection.getDocument();
        DefaultMutableTreeNode root;
        // Holding the read lock for the whole walk keeps offsets and children consistent across
        // the recursion; the finally releases it even if building fails.
        doc.readLock();
        try {
            root = createNode(doc, doc.getDefaultRootElement());
        } finally {
            doc.readUnlock();
        }
        JTree tree = new JTree(root);
        // getRowCount grows as each row expands, so the loop also reaches the newly shown rows and
        // opens the whole tree from the top down.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        getContentPane().add(new JScrollPane(tree));
        setSize(600, 500);
        setLocationRelativeTo(owner);
    }

    private static DefaultMutableTreeNode createNode(XMLDocument doc, Element e) {
        StringBuilder text = new StringBuilder(e.getName());
        text.append(" [").append(e.getStartOffset()).append(", ").append(e.getEndOffset()).append(')');
        AttributeSet a = e.getAttributes();
        for (Enumeration<?> keys = a.getAttributeNames(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Object value = a.getAttribute(key);
            // A Style value prints as its name rather than as the text of all its attributes.
            text.append(' ').append(key).append('=').append(value instanceof Style ? ((Style) value).getName() : value);
        }
        if (e.isLeaf()) {
            try {
                // A leaf spanning [5, 9) reads 4 characters.
                String run = doc.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
                // Escaping newlines keeps each label on one tree row.
                text.append(" \"").append(run.replace("\n", "\\n")).append('"');
            } catch (BadLocationException ex) {
                // If the text cannot be read, the label shows the exception message where the
                // quoted text would be.
                text.append(" (").append(ex.getMessage()).append(')');
            }
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(text.toString());
        for (int i = 0; i < e.getElementCount(); i++) {
            node.add(createNode(doc, e.getElement(i)));
        }
        return node;
    }
}
