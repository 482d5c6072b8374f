/*
 * Offers page number or page count in a combo box and, on OK, inserts the matching field code at
 * the selection.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.FieldAction;
import com.tf.write.resource.WriteResources;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * The Page Number dialog: inserts a PAGE (page number) or NUMPAGES (number of pages) field at
 * the caret.
 */
public class FieldNumberDialog {

    /**
     * Indexes match the combo's item order; the codes keep the spaces around the field name.
     */
    private static final String[] CODES = {" PAGE ", " NUMPAGES "};

    private FieldNumberDialog() {
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void showDialog(ActionContext ctx) {
        JComboBox kind = new JComboBox(new String[] {
            WriteResources.getString("IDMS_FN_PAGE"), WriteResources.getString("IDMS_FN_NUMPAGES")});
        if (JOptionPane.showConfirmDialog(ctx.getWindow(), kind, WriteResources.getString("IDMS_FN_TITLE"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // The false flag inserts the field without showing its code, unlike the BR field,
            // which passes true.
            FieldAction.insertField(ctx.getEditorState().getSelection(), CODES[kind.getSelectedIndex()], false);
        }
    }
}
