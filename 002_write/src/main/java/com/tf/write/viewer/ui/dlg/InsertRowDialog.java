/*
 * Finds the table that ends just before the caret and asks for a row count from 1 to 100. On OK,
 * TableUtils adds that many rows to the table.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Element;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;
import com.tf.write.model.XML;
import com.tf.write.resource.WriteResources;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The Insert Rows dialog, for a caret just after a table: appends rows to that table.
 */
public class InsertRowDialog {

    private InsertRowDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        Selection sel = ctx.getEditorState().getSelection();
        // The table is looked up at the character before the caret. If there is none, no dialog is
        // shown and nothing changes.
        Element table = sel.getDocument().getElement(sel.getCaretPosition() - 1, XML.Tag.TABLE);
        JSpinner rows = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
        rows.setName("rows");
        if (table != null && JOptionPane.showConfirmDialog((Component) ctx, new Object[] {WriteResources.getString("IDMS_IR_ROWS"), rows},
            WriteResources.getString("IDMS_IR_TITLE"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // The table's element count is passed as the insert position, which points past its
            // last existing child.
            TableUtils.insertRows(sel, table, table.getElementCount(), ((Number) rows.getValue()).intValue());
        }
    }
}
