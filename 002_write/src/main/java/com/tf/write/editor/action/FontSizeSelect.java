package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.model.FontSizeAction;
import com.tf.write.model.ModelAction;
import com.tf.write.model.Selection;
import com.tf.write.util.MessageUtil;
import com.tf.write.viewer.action.AbstractActionDelegate;
import com.tf.write.viewer.ui.util.ComboBoxHelper;
import com.tf.write.viewer.ui.util.ToolbarUtil;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.StyleConstants;

/**
 * Action used to select the font size, in points. This action is tied to the size combo-box of
 * the format bar, which shows the size at the caret.
 */
public class FontSizeSelect extends AbstractActionDelegate {

    @Override
    public void actionPerformed(ActionEvent evt) {

        Object source = evt.getSource();
        // Only a changed selection of the combo box applies a size; the edit that changed it
        // reports itself as "comboBoxEdited" afterwards.
        if (!(source instanceof JComboBox) || "comboBoxEdited".equals(evt.getActionCommand())) {
            return;
        }

        JComboBox fontSizeCombo = (JComboBox) source;
        if (ComboBoxHelper.isAdjusting(fontSizeCombo)) {
            return;
        }

        Selection selection = getSelection(evt);
        Object selectedItem = fontSizeCombo.getSelectedItem();
        if (selection == null || selectedItem == null || selectedItem.toString().trim().equals("")) {
            return;
        }

        float size;
        try {
            size = Float.parseFloat(selectedItem.toString().trim());
        } catch (NumberFormatException e) {
            size = 0;
        }
        // The sizes IncreaseFont allows: 1 to 1638 points
        if (!(size >= 1 && size <= 1638)) {
            MessageUtil.showMessage(null, "IDMS_ERROR_SPIN_VALUE", new Object[] { "1", "1638" }, JOptionPane.INFORMATION_MESSAGE);
            getEnabledState(getActionContext(evt));
            return;
        }

        // Apply the size, in half-points, to the selection
        ModelAction actionToUse = new FontSizeAction("FontSizeAction", Math.round(size * 2));
        actionToUse.actionPerformed(new ActionEvent(
            selection, ActionEvent.ACTION_PERFORMED, "FontSizeAction"));
    }

    /**
     * Returns the bit-flag state of this action; the combo-box shows the size at the caret.
     */
    @Override
    public int getEnabledState(ActionContext context) {
        if (!isEnabledState(super.getEnabledState(context))) {
            ToolbarUtil.setFontSizeText(context.getToolBar(), "");
            return 0;
        }
        int size = StyleConstants.getFontSize(context.getEditorState().getSelection().getCharacterAttributes());
        ToolbarUtil.setFontSizeText(context.getToolBar(), String.valueOf(size));
        return 1;
    }
}
