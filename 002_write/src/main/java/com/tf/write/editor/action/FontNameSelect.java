package com.tf.write.editor.action;

import com.tf.common.control.FontListModel;
import com.tf.common.font.FontCache;
import com.tf.write.ActionContext;
import com.tf.write.model.ModelAction;
import com.tf.write.model.Selection;
import com.tf.write.model.FontFamilyAction;
import com.tf.write.model.FormatSnapshot;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.util.FontNames;
import com.tf.write.viewer.action.AbstractActionDelegate;
import com.tf.write.viewer.ui.util.ComboBoxHelper;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 * Action used to select the font name (font-family) to employ. This action is tied to a combo-box
 * that enumerates the fonts, and selects the entry matching the current selection.
 */
public class FontNameSelect extends AbstractActionDelegate {

    public FontNameSelect() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        Object source = evt.getSource();
        // Only events from a combo box are handled, and any other source is ignored.
        if (!(source instanceof JComboBox)) {
            return;
        }

        JComboBox fontNamesCombo = (JComboBox) source;
        // Events raised while the combo is marked as adjusting are ignored, so no font is applied
        // during adjustment.
        if (ComboBoxHelper.isAdjusting(fontNamesCombo)) {
            return;
        }

        Selection selection = getSelection(evt);
        if (selection == null) {
            return;
        }

        Object selectedItem = fontNamesCombo.getSelectedItem();
        if (selectedItem == null) {
            return;
        }

        String fontName = (String) selectedItem;
        // Empty names and names that FontNames does not list are ignored.
        if (fontName.equals("") || FontNames.indexOf(fontName) == -1) {
            return;
        }

        // Apply the font family to the selection
        ModelAction actionToUse = new FontFamilyAction("FontFamilyAction", fontName);
        actionToUse.actionPerformed(new ActionEvent(
            selection, ActionEvent.ACTION_PERFORMED, "FontFamilyAction"));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {
        JComboBox fontNamesCombo = context.getFontComboBox();

        // Clear the combo-box if the action is not allowed
        if (!isEnabledState(super.getEnabledState(context))) {
            // When the action is not allowed, the combo is cleared before returning 0.
            ComboBoxHelper.select(fontNamesCombo, "");
            return 0;
        }

        // A null font name means there is no single font to select, so the combo is cleared.
        String fontName = javax.swing.text.StyleConstants.getFontFamily(context.getEditorState().getSelection().getCharacterAttributes());
        // No single font name for the selection
        if (fontName == null) {
            // Deselect the combo-box
            ComboBoxHelper.select(fontNamesCombo, "");
        } else {
            // The combo lists names localized to the default locale, so the font's localized name
            // is compared. Style 0 and size 10 are used only to obtain the Font.
            String localizedName = FontCache.getFont(fontName, 0, 10.0F).getFontName(Locale.getDefault());
            // The combo's model must be a FontListModel, or this cast throws.
            if (((FontListModel) fontNamesCombo.getModel()).contains(localizedName)) {
                // Select the appropriate font name in the combo-box
                ComboBoxHelper.select(fontNamesCombo, localizedName);
            } else {
                // Deal with fontmapped characters
                XMLDocument xmlDoc = context.getEditorState().getSelection().getDocument();
                FormatSnapshot formats = xmlDoc.getFormats();
                // The font map entry is looked up under the "\FONT\" prefix plus the font name.
                // Its ALT_FONT attribute, when present, takes precedence over the raw name.
                String fontNodeName = "\\FONT\\" + fontName;
                javax.swing.text.Style fontEntry = formats.getStyle(fontNodeName);
                String substitutedFontName = fontEntry != null ? (String) fontEntry.getAttribute(XML.Tag.ALT_FONT) : null;

                if (substitutedFontName != null) {
                    // Select the appropriate font name in the combo-box
                    ComboBoxHelper.select(fontNamesCombo, substitutedFontName);
                } else {
                    // Set to the real value itself
                    ComboBoxHelper.select(fontNamesCombo, fontName);
                }
            }
        }

        // Whenever the parent state allows it, this returns 1, whichever combo entry was selected.
        return 1;
    }

}
