/*
 * Runs a find and replace window that does not block the editor, working on the editor selection
 * of an ActionContext. showDialog disposes any earlier window, so at most one is open. Every
 * button goes to actionPerformed, which reads the selection again on each press. It then either
 * replaces all matches, or it may replace the selected match and then search forward from the
 * selection end, wrapping to the document start. find scans with or without case according to the
 * checkbox, and isMatch applies the same rule to the selected text.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.WriteResources;
import com.tf.write.util.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * The Find and Replace window (not modal): finds the next match after the selection, wrapping
 * round at the end, replaces the selected match, or replaces all matches and tells how many.
 */
@SuppressWarnings("serial")
public class FindReplaceDialog extends JDialog implements ActionListener {

    /**
     * The window shown last. showDialog disposes it before it makes a new one, so opening the
     * dialog again replaces the open window.
     */
    private static FindReplaceDialog current;

    private final ActionContext ctx;
    private final JTextField findField = new JTextField(24);
    private final JTextField replaceField = new JTextField(24);
    private final JCheckBox matchCase = new JCheckBox(WriteResources.getString("IDMS_FIND_MATCH_CASE"));
    /**
     * Each button is named by its resource key and reports its presses to this window.
     */
    private final JButton findNext = button("IDMS_FIND_NEXT");
    private final JButton replace = button("IDMS_FIND_REPLACE");
    private final JButton replaceAll = button("IDMS_FIND_REPLACE_ALL");
    private final JButton close = button("IDMS_FIND_CLOSE");

    private FindReplaceDialog(ActionContext ctx, int mode) {
        super(ctx instanceof Frame ? (Frame) ctx : null, WriteResources.getString("IDMS_FIND_TITLE"), false);
        this.ctx = ctx;
        // Mode 1 adds the replace field and the Replace and Replace All buttons. Any other mode
        // shows only the find controls.
        boolean replacing = mode == 1;
        findField.setName("find");
        replaceField.setName("replace");
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel(WriteResources.getString("IDMS_FIND_WHAT")));
        fields.add(findField);
        if (replacing) {
            fields.add(new JLabel(WriteResources.getString("IDMS_FIND_REPLACE_WITH")));
            fields.add(replaceField);
        }
        fields.add(matchCase);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(findNext);
        if (replacing) {
            buttons.add(replace);
            buttons.add(replaceAll);
        }
        buttons.add(close);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.EAST);
        getRootPane().setDefaultButton(findNext);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JButton button(String key) {
        JButton b = new JButton(WriteResources.getString(key));
        b.setName(key);
        b.addActionListener(this);
        return b;
    }

    /** Shows the window for finding (mode 0) or replacing (mode 1) in the window of ctx. */
    public static void showDialog(ActionContext ctx, int mode) {
        if (current != null) {
            current.dispose();
        }
        current = new FindReplaceDialog(ctx, mode);
        current.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == close) {
            dispose();
            return;
        }
        // The editor state may be null. In that case, or when the search text is empty, a press
        // does nothing.
        Selection sel = ctx.getEditorState() == null ? null : ctx.getEditorState().getSelection();
        String what = findField.getText();
        if (sel == null || what.length() == 0) {
            return;
        }
        try {
            if (e.getSource() == replaceAll) {
                int count = replaceAll(sel, what);
                MessageUtil.showMessage(this, "IDMS_FIND_REPLACED", new Object[] { Integer.valueOf(count) },
                    JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Replace changes text only when the current selection equals the search text under
            // the current case rule. In both cases the search then moves to the next match, so
            // pressing Replace again and again walks through the document.
            if (e.getSource() == replace && isMatch(sel.getSelectedText(), what) && sel.isEditable()) {
                sel.replaceSelection(replaceField.getText());
            }
            String text = sel.getDocument().getText(0, sel.getDocument().getLength());
            // The search starts at the selection end so that an already selected match is skipped,
            // and restarts at 0 if nothing is found. Example: in "abcab" with "ab" and selection
            // 0..2 the match is 3; with selection 3..5 nothing is found from 5, and the search
            // wraps to 0.
            int match = find(text, what, sel.getSelectionEnd());
            match = match < 0 ? find(text, what, 0) : match;
            if (match < 0) {
                MessageUtil.showMessage(this, "IDMS_FIND_NOT_FOUND", new Object[0], JOptionPane.INFORMATION_MESSAGE);
            } else {
                sel.select(match, match + what.length());
                sel.getCaret().setSelectionVisible(true);
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    /** Replaces every match from the start of the document, as one edit; the number of matches. */
    private int replaceAll(Selection sel, String what) throws BadLocationException {
        if (!sel.isEditable()) {
            return 0;
        }
        XMLDocument doc = sel.getDocument();
        String with = replaceField.getText();
        int count = 0;
        // The replacements are grouped as one edit. finally closes the edit even if a replacement
        // throws.
        doc.beginEdit(sel.getSelectionStart());
        try {
            // The text is read again on each pass because each replacement changes it. The next
            // search starts after the inserted text, so a replacement that contains the search
            // text is not matched again. Example: "a" to "aa" in "aXa" gives "aaXa", the next
            // search from 2 finds 3, and the result is "aaXaa" with count 2.
            for (int i = find(doc.getText(0, doc.getLength()), what, 0); i >= 0;
                    i = find(doc.getText(0, doc.getLength()), what, i + with.length())) {
                sel.select(i, i + what.length());
                sel.replaceSelection(with);
                count++;
            }
        } finally {
            doc.endEdit();
        }
        return count;
    }

    private boolean isMatch(String text, String what) {
        // Null selected text never matches.
        return text != null && (matchCase.isSelected() ? text.equals(what) : text.equalsIgnoreCase(what));
    }

    private int find(String text, String what, int from) {
        // The bound keeps the compared region inside the text, so a start position past the end
        // returns -1 at once.
        for (int i = from; i + what.length() <= text.length(); i++) {
            if (text.regionMatches(!matchCase.isSelected(), i, what, 0, what.length())) {
                return i;
            }
        }
        return -1;
    }
}
