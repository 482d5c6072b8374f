package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.TableUtils;
import com.tf.write.model.XML;
import com.tf.write.resource.WriteResources;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.html.HTML;

/**
 * The Table Properties dialog: the width of the selected cells' columns and the least height of
 * their rows, in points (height 0: as high as the text). Only a changed value is applied.
 */
public class TablePropertiesDialog {

    private TablePropertiesDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        Selection sel = ctx.getEditorState().getSelection();
        Element cell = sel.getDocument().getElement(sel.getSelectionStart(), XML.Tag.CELL);
        Object span = cell.getAttributes().getAttribute(HTML.Attribute.COLSPAN);
        // a merged cell shows the width of one of its columns, as that is what is applied
        int width = ElementUtil.getInt(cell.getAttributes(), ElementUtil.WIDTH) / 20
            / (span == null ? 1 : Integer.parseInt(span.toString()));
        int height = ElementUtil.getInt(cell.getParentElement().getAttributes(), ElementUtil.HEIGHT) / 20;
        JSpinner widthField = new JSpinner(new SpinnerNumberModel(Math.max(width, 1), 1, 1000, 1));
        JSpinner heightField = new JSpinner(new SpinnerNumberModel(height, 0, 1000, 1));
        widthField.setName("width");
        heightField.setName("height");
        if (JOptionPane.showConfirmDialog((Component) ctx, new Object[] {WriteResources.getString("IDMS_TP_WIDTH"), widthField,
            WriteResources.getString("IDMS_TP_HEIGHT"), heightField}, WriteResources.getString("IDMS_TP_TITLE"),
            JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        int newWidth = ((Number) widthField.getValue()).intValue();
        int newHeight = ((Number) heightField.getValue()).intValue();
        sel.getDocument().beginEdit(sel.getSelectionStart());
        try {
            if (newWidth != width) {
                TableUtils.setColumnWidths(sel, newWidth * 20);
            }
            if (newHeight != height) {
                TableUtils.setAttribute(sel, true, ElementUtil.HEIGHT, newHeight > 0 ? Integer.valueOf(newHeight * 20) : null);
            }
        } finally {
            sel.getDocument().endEdit();
        }
    }
}
