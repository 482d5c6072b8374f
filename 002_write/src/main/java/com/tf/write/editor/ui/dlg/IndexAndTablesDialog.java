/*
 * Asks for a heading depth and inserts a TOC field at the caret inside one edit, first splitting
 * the caret's paragraph so the field gets an empty paragraph of its own whose indents are cleared.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.FieldAction;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.WriteResources;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The Table of Contents dialog: inserts at the caret a TOC field of the headings up to the
 * level chosen, in paragraphs of its own (the caret's paragraph split as Enter would).
 */
public class IndexAndTablesDialog {

    private IndexAndTablesDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        // Depth runs from 1 to 9, 3 by default; the value goes straight into the field's \o range.
        JSpinner levels = new JSpinner(new SpinnerNumberModel(3, 1, 9, 1));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(WriteResources.getString("IDMS_TOC_LEVELS")));
        panel.add(levels);
        if (JOptionPane.showConfirmDialog(ctx.getWindow(), panel, WriteResources.getString("IDMS_TOC_TITLE"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            Selection s = ctx.getEditorState().getSelection();
            XMLDocument doc = s.getDocument();
            int at = s.getSelectionStart();
            // beginEdit and endEdit bracket the newlines, attribute change and field as one edit;
            // endEdit runs in finally even when an insert fails.
            doc.beginEdit(at);
            try {
                // Mid-paragraph, a newline ends the text before the caret and at moves to the new
                // paragraph's start.
                if (at > doc.getParagraphElement(at).getStartOffset()) {
                    doc.insertString(at++, "\n", s.getInputAttributes());
                }
                // If text remains before the paragraph mark, a second newline pushes it on: "abcd"
                // with the caret at 2 becomes "ab", an empty paragraph at offset 3, then "cd".
                if (at < doc.getParagraphElement(at).getEndOffset() - 1) {
                    doc.insertString(at, "\n", s.getInputAttributes());
                }
                // the TOC lines stand at their TOC styles' indents, not at the split paragraph's own
                MutableAttributeSet a = new SimpleAttributeSet(doc.getParagraphElement(at).getAttributes());
                a.removeAttribute(StyleConstants.LeftIndent);
                a.removeAttribute(StyleConstants.RightIndent);
                a.removeAttribute(StyleConstants.FirstLineIndent);
                // Replace mode with length 0 sets the attributes of just the paragraph at at.
                doc.setParagraphAttributes(at, 0, a, true);
                s.setCaretPosition(at);
                // A depth of 3 gives the code " TOC \o "1-3" ".
                FieldAction.insertField(s, " TOC \\o \"1-" + levels.getValue() + "\" ", false);
            } catch (BadLocationException e) {
                // A BadLocationException is rethrown unchecked, after the finally block has closed
                // the edit.
                throw new IllegalStateException(e);
            } finally {
                doc.endEdit();
            }
        }
    }
}
