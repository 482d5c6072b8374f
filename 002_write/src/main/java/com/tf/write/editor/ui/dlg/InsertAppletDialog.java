/*
 * Collects an applet class name and a size, then inserts a drawing object of that size on the
 * selection's drawing surface, with the trimmed class name as its label. Nothing is inserted on
 * cancel or when the class name is blank.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeProperties;
import com.tf.write.ActionContext;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The Insert Applet dialog: asks for the applet class and its size and inserts a placeholder
 * object of that size, labelled with the class, at the caret.
 */
public class InsertAppletDialog {

    private InsertAppletDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        JTextField code = new JTextField(20);
        // Width and height run from 10 to 2000 in steps of 10, starting at 200 by 100.
        JSpinner width = new JSpinner(new SpinnerNumberModel(200, 10, 2000, 10));
        JSpinner height = new JSpinner(new SpinnerNumberModel(100, 10, 2000, 10));
        code.setName("code");
        width.setName("width");
        height.setName("height");
        JPanel panel = new JPanel(new GridLayout(0, 2, 12, 4));
        panel.add(new JLabel(WriteResources.getString("IDMS_APPLET_CODE")));
        panel.add(code);
        panel.add(new JLabel(WriteResources.getString("IDMS_APPLET_WIDTH")));
        panel.add(width);
        panel.add(new JLabel(WriteResources.getString("IDMS_APPLET_HEIGHT")));
        panel.add(height);
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, WriteResources.getString("IDMS_APPLET_TITLE"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION
            || code.getText().trim().length() == 0) {
            // Cancel and a class name of only spaces both end here with no change.
            return;
        }
        // The Rectangle has origin 0,0 and only the chosen width and height.
        DrawingShape shape = new DrawingShape(DrawingShape.OBJECT,
            new Rectangle(((Integer) width.getValue()).intValue(), ((Integer) height.getValue()).intValue()));
        // The label holds the trimmed name, so "  Clock " is stored as "Clock".
        shape.getProperties().put(ShapeProperties.LABEL, code.getText().trim());
        ctx.getEditorState().getSelection().getDrawingSurface().insert(shape);
    }
}
