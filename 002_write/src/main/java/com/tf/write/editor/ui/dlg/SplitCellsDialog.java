/*
 * Asks how many columns to split into and, on OK, hands the count to TableUtils.split with the
 * current selection.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.TableUtils;
import com.tf.write.resource.WriteResources;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The Split Cells dialog: splits each selected table cell into columns.
 */
public class SplitCellsDialog {

    private SplitCellsDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        // The count runs from 2 to 20, starting at 2.
        JSpinner columns = new JSpinner(new SpinnerNumberModel(2, 2, 20, 1));
        columns.setName("columns");
        // An Object array as the message stacks the label above the spinner; this overload shows
        // the question icon.
        if (JOptionPane.showConfirmDialog((Component) ctx, new Object[] {WriteResources.getString("IDMS_SC_COLUMNS"), columns},
            WriteResources.getString("IDMS_SC_TITLE"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            TableUtils.split(ctx.getEditorState().getSelection(), ((Number) columns.getValue()).intValue());
        }
    }
}
