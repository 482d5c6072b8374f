/*
 * Offers a drop cap for the caret's paragraph and applies it by rewriting the attributes of the
 * paragraph's first character. canShow gates the action, showDialog reads the current setting and
 * asks, and apply makes the change. apply takes the body size from the character right after the
 * first, so it relies on the paragraph holding text, which canShow checks.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Attributes;
import com.tf.write.model.ContentType;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.StyleConstants;

/**
 * The Drop Cap dialog: the first letter of the caret's paragraph is dropped over a number of
 * lines (its font size becomes that many times the text's after it), or made plain again.
 */
public class DropCapDialog {

    private DropCapDialog() {
    }

    /** True for an editable, not empty paragraph of the body text. */
    public static boolean canShow(ActionContext ctx) {
        Selection s = ctx.getEditorState().getSelection();
        // The end offset includes the paragraph mark, so a length over 1 means at least one real
        // character.
        Element p = s.getDocument().getParagraphElement(s.getSelectionStart());
        return s.isEditable() && s.getContentArea() == ContentType.MAIN_DOCUMENT && s.getSelectionType() < 2
            && p.getEndOffset() - p.getStartOffset() > 1;
    }

    public static void showDialog(ActionContext ctx) {
        Selection s = ctx.getEditorState().getSelection();
        Element p = s.getDocument().getParagraphElement(s.getSelectionStart());
        // The current line count as an Integer, or null when the first letter is not dropped; it
        // preselects the radio buttons.
        Object lines = ElementUtil.getFrame(p.getAttributes());
        JRadioButton none = new JRadioButton(WriteResources.getString("IDMS_DROPCAP_NONE"), lines == null);
        JRadioButton dropped = new JRadioButton(WriteResources.getString("IDMS_DROPCAP_DROPPED"), lines != null);
        // Without a drop cap the spinner starts at 3 lines; its range is 1 to 10.
        int n = lines == null ? 3 : ((Integer) lines).intValue();
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(n, 1, 10, 1));
        none.setName("none");
        dropped.setName("dropped");
        spinner.setName("lines");
        ButtonGroup group = new ButtonGroup();
        group.add(none);
        group.add(dropped);
        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        panel.add(none);
        panel.add(dropped);
        panel.add(new JLabel(WriteResources.getString("IDMS_DROPCAP_LINES")));
        panel.add(spinner);
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, WriteResources.getString("IDMS_DROPCAP_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // Choosing none passes 0, which apply treats as making the letter plain.
            apply(s.getDocument(), p, dropped.isSelected() ? ((Integer) spinner.getValue()).intValue() : 0);
        }
    }

    /** Drops the paragraph's first letter over the lines, or makes it plain for 0. */
    static void apply(XMLDocument doc, Element p, int lines) {
        // Starts from the first character's own attributes so its others survive the full replace
        // below; only the drop-cap mark and size are cleared.
        Attributes a = new Attributes(doc.getCharacterElement(p.getStartOffset()).getAttributes());
        a.removeAttribute(ElementUtil.DROP_CAP);
        a.removeAttribute(StyleConstants.FontSize);
        // The character after the first gives the size of the following text.
        Element next = doc.getCharacterElement(p.getStartOffset() + 1);
        if (lines > 0) {
            a.addAttribute(ElementUtil.DROP_CAP, Integer.valueOf(lines));
            // The size is lines times the following text's size: 3 lines over 12-point text give
            // 36 points.
            StyleConstants.setFontSize(a, lines * StyleConstants.getFontSize(next.getAttributes()));
        } else if (next.getAttributes().isDefined(StyleConstants.FontSize)) {
            StyleConstants.setFontSize(a, StyleConstants.getFontSize(next.getAttributes()));
        }
        // Replace mode makes a the whole attribute set of that one character.
        doc.setCharacterAttributes(p.getStartOffset(), 1, a, true);
    }
}
