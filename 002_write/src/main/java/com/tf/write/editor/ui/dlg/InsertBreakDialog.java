package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Attributes;
import com.tf.write.model.DocumentStyles;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.BadLocationException;

/**
 * The Break dialog: inserts a page break or a paragraph break at the caret, in place of the
 * selection. A page break is an empty paragraph after which a new page starts; there is none
 * in a note.
 */
public class InsertBreakDialog {

    private InsertBreakDialog() {
    }

    /** @param inNote true if the selection touches a footnote or endnote */
    public static void showDialog(ActionContext ctx, boolean inNote) {
        JRadioButton page = new JRadioButton(WriteResources.getString("IDMS_BREAK_PAGE"), !inNote);
        JRadioButton paragraph = new JRadioButton(WriteResources.getString("IDMS_BREAK_PARAGRAPH"), inNote);
        page.setEnabled(!inNote);
        page.setName("page");
        paragraph.setName("paragraph");
        ButtonGroup group = new ButtonGroup();
        group.add(page);
        group.add(paragraph);
        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        panel.add(page);
        panel.add(paragraph);
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, WriteResources.getString("IDMS_BREAK_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            insert(ctx.getEditorState().getSelection(), page.isSelected());
        }
    }

    /** Inserts the break as one undo step; the caret goes to the paragraph after it. */
    static void insert(Selection s, boolean pageBreak) {
        XMLDocument doc = s.getDocument();
        doc.beginEdit(s.getSelectionStart());
        try {
            s.replaceSelection("");
            int pos = s.getCaretPosition();
            if (!pageBreak || pos != doc.getParagraphElement(pos).getStartOffset()) {
                doc.insertString(pos, "\n", s.getInputAttributes());
                pos++;
            }
            if (pageBreak) {
                doc.insertString(pos, "\n", null);
                Attributes a = new Attributes();
                a.addAttribute(ElementUtil.PAGE_BREAK, Boolean.TRUE);
                a.setResolveParent(doc.getStyle(DocumentStyles.NORMAL));
                doc.setParagraphAttributes(pos, 1, a, true);
                s.setCaretPosition(pos + 1);
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        } finally {
            doc.endEdit();
        }
    }
}
