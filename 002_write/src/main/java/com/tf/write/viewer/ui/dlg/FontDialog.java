/*
 * Builds font family, size and style controls from the character attributes of the editor
 * selection and shows them in an OK/Cancel pane. On OK, showDialog writes the controls back as one
 * attribute set, which is merged into the selection. The constructor only fills the controls;
 * showDialog does the reading, the dialog and the writing.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.FontSizeTable;
import com.tf.write.model.Selection;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The Font dialog: font family, size, bold, italic and underline of the selected text (or of the
 * text typed next, for a caret).
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class FontDialog extends JPanel {

    private final JComboBox family = new JComboBox(
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private final JComboBox size = new JComboBox();
    private final JCheckBox bold = new JCheckBox(WriteResources.getString("IDMS_FONT_BOLD"));
    private final JCheckBox italic = new JCheckBox(WriteResources.getString("IDMS_FONT_ITALIC"));
    private final JCheckBox underline = new JCheckBox(WriteResources.getString("IDMS_FONT_UNDERLINE"));

    private FontDialog(AttributeSet a) {
        super(new GridLayout(0, 2, 4, 4));
        // The size list offers the table's sizes cut to whole points by the int cast. Because the
        // box is editable, any typed value is accepted and is checked only on OK.
        for (int i = 0; i < FontSizeTable.SIZES.length; i++) {
            size.addItem(String.valueOf((int) FontSizeTable.SIZES[i]));
        }
        size.setEditable(true);
        family.setEditable(true); // keeps a family that is not installed
        family.setName("family");
        size.setName("size");
        family.setSelectedItem(StyleConstants.getFontFamily(a));
        // The current size is selected by its string, so a size that is not in the list still
        // shows in the editable box.
        size.setSelectedItem(String.valueOf(StyleConstants.getFontSize(a)));
        bold.setSelected(StyleConstants.isBold(a));
        italic.setSelected(StyleConstants.isItalic(a));
        underline.setSelected(StyleConstants.isUnderline(a));
        add(new JLabel(WriteResources.getString("IDMS_FONT_FAMILY")));
        add(family);
        add(new JLabel(WriteResources.getString("IDMS_FONT_SIZE")));
        add(size);
        add(bold);
        add(italic);
        add(underline);
    }

    /** Shows the dialog for the selection of ctx's window; OK applies the choice. */
    public static void showDialog(ActionContext ctx) {
        Selection sel = ctx.getEditorState().getSelection();
        AttributeSet current = sel.getCharacterAttributes();
        // With no attributes an empty set is used, so each control gets the StyleConstants
        // default.
        FontDialog panel = new FontDialog(current == null ? SimpleAttributeSet.EMPTY : current);
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, WriteResources.getString("IDMS_FONT_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        MutableAttributeSet a = new SimpleAttributeSet();
        StyleConstants.setFontFamily(a, (String) panel.family.getSelectedItem());
        try {
            // The typed size is rounded to whole points, so "11.6" becomes 12. Only sizes from 1
            // to 1638 are set. Any other number, or unreadable text, is left out of the set, so
            // the selection keeps its size.
            int points = Math.round(Float.parseFloat(String.valueOf(panel.size.getSelectedItem()).trim()));
            if (points >= 1 && points <= 1638) {
                StyleConstants.setFontSize(a, points);
            }
        } catch (NumberFormatException e) {
            // an unreadable size leaves the size as it is
        }
        StyleConstants.setBold(a, panel.bold.isSelected());
        StyleConstants.setItalic(a, panel.italic.isSelected());
        StyleConstants.setUnderline(a, panel.underline.isSelected());
        // false merges this set into the existing attributes, so attributes the dialog does not
        // show are kept. The family and the three styles are always written.
        sel.setCharacterAttributes(a, false);
    }
}
