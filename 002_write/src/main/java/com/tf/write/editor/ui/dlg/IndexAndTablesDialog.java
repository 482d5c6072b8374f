package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.FieldAction;
import com.tf.write.resource.WriteResources;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The Table of Contents dialog: inserts at the caret a TOC field of the headings up to the
 * level chosen.
 */
public class IndexAndTablesDialog {

    private IndexAndTablesDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        JSpinner levels = new JSpinner(new SpinnerNumberModel(3, 1, 9, 1));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(WriteResources.getString("IDMS_TOC_LEVELS")));
        panel.add(levels);
        if (JOptionPane.showConfirmDialog(ctx.getWindow(), panel, WriteResources.getString("IDMS_TOC_TITLE"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            FieldAction.insertField(ctx.getEditorState().getSelection(), " TOC \\o \"1-" + levels.getValue() + "\" ",
                false);
        }
    }
}
