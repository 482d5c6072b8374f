/*
 * Lets the user choose whether the current text box's text runs horizontally or vertically, then
 * applies that choice. showDialog gets the text box from the drawing surface of the editor's
 * selection. If there is no text box, it shows a message and stops. Otherwise it preselects the
 * radio button that matches the shape's VERTICAL property. A change is written only when the user
 * presses OK and the choice differs from the current direction.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeComponent;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.handler.DrawingSurface;
import com.tf.write.ActionContext;
import com.tf.write.model.TextBoxAction;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The Text Direction dialog: sets the text of the current text box (the one being edited, else
 * the selected one) to run horizontally or vertically.
 */
public class TextDirectionDialog {

    private TextDirectionDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        String title = WriteResources.getString("IDMS_TD_TITLE");
        DrawingSurface surface = ctx.getEditorState().getSelection().getDrawingSurface();
        ShapeComponent box = surface.getTextBox();
        if (box == null) {
            // The context is cast to Component, so the ActionContext passed in must also be a
            // Swing component to parent the message.
            JOptionPane.showMessageDialog((Component) ctx, WriteResources.getString("IDMS_TD_NO_TEXT_BOX"), title,
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        boolean vertical = box.getShape().getProperties().getBoolean(ShapeProperties.VERTICAL);
        JRadioButton horizontalButton = new JRadioButton(WriteResources.getString("IDMS_TD_HORIZONTAL"), !vertical);
        JRadioButton verticalButton = new JRadioButton(WriteResources.getString("IDMS_TD_VERTICAL"), vertical);
        horizontalButton.setName("horizontal");
        verticalButton.setName("vertical");
        // The group makes the two buttons exclusive, so verticalButton.isSelected() alone gives
        // the chosen direction.
        ButtonGroup group = new ButtonGroup();
        group.add(horizontalButton);
        group.add(verticalButton);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(horizontalButton);
        panel.add(verticalButton);
        // The comparison with vertical skips the edit when the direction is unchanged, for example
        // when the user presses OK on a vertical box with Vertical still selected.
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, title, JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && verticalButton.isSelected() != vertical) {
            // The box's shape is not edited in place; a copy is set and passed to surface.change
            // together with the box it replaces.
            DrawingShape shape = box.getShape().copy();
            TextBoxAction.setVertical(shape, verticalButton.isSelected());
            surface.change(box, shape);
        }
    }
}
