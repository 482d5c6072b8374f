/*
 * Scans the document's fields in the order FieldNode.getFields returns them, parses each field's
 * code, and selects the first field named TOC, ignoring case.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldExpression;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.field.FieldSource;

import java.awt.event.ActionEvent;

/**
 * Selects the first TOC field of the document; {@link #isFound()} tells whether there was one.
 */
@SuppressWarnings("serial")
public class GoToTOC extends EditorAction {

    /**
     * Result of the latest actionPerformed; false until it has run.
     */
    private boolean found;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reset on each run, so a failed search never reports an earlier success.
        found = false;
        Selection selection = getSelection(e);
        XMLDocument doc = selection.getDocument();
        for (FieldInfo f : FieldNode.getFields(doc)) {
            try {
                // A field whose code fails to parse is skipped, and the cast below needs the
                // parsed result to be a FieldNode.
                FieldExpression node = FieldExpression.parse(new FieldSource(f, doc), doc, null);
                if ("TOC".equalsIgnoreCase(((FieldNode) node).getName())) {
                    // The selection spans from the field's begin to its end offset, covering the
                    // whole field.
                    selection.select(f.getBegin(), f.getEndOffset());
                    found = true;
                    return;
                }
            } catch (LayoutException ex) {
                // not a readable field: go on
            } catch (FieldException ex) {
                // not a readable field: go on
            }
        }
    }

    public boolean isFound() {
        return found;
    }
}
