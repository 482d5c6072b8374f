package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Selection;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

/**
 * The Word Count dialog: words, characters (with and without spaces) and paragraphs of the
 * selected text, or of the whole document when nothing is selected.
 */
public class WordCountDialog {

    private WordCountDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        Selection sel = ctx.getEditorState().getSelection();
        String text = sel.getSelectedText();
        if (text == null) {
            try {
                text = sel.getDocument().getText(0, sel.getDocument().getLength());
            } catch (BadLocationException e) {
                text = "";
            }
        }
        int[] counts = count(text);
        String[] keys = { "IDMS_WC_WORDS", "IDMS_WC_CHARS_NOSPACE", "IDMS_WC_CHARS", "IDMS_WC_PARAS" };
        JPanel panel = new JPanel(new GridLayout(0, 2, 12, 4));
        for (int i = 0; i < keys.length; i++) {
            panel.add(new JLabel(WriteResources.getString(keys[i])));
            JLabel value = new JLabel(String.valueOf(counts[i]));
            value.setName(keys[i]);
            panel.add(value);
        }
        JOptionPane.showMessageDialog((Component) ctx, panel, WriteResources.getString("IDMS_WC_TITLE"),
            JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Words, characters without spaces, characters, paragraphs of text; control characters (line
     * ends, field marks) are no characters, and a paragraph is a line with a character.
     */
    static int[] count(String text) {
        int[] n = new int[4];
        boolean inWord = false;
        boolean inParagraph = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean control = Character.isISOControl(c);
            boolean space = control || Character.isWhitespace(c) || Character.isSpaceChar(c);
            n[0] += !space && !inWord ? 1 : 0;
            n[1] += space ? 0 : 1;
            n[2] += control ? 0 : 1;
            n[3] += !space && !inParagraph ? 1 : 0;
            inWord = !space;
            inParagraph = c != '\n' && (inParagraph || !space);
        }
        return n;
    }
}
