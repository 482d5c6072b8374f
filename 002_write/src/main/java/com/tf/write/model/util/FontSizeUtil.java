package com.tf.write.model.util;

import com.tf.write.FontSizeTable;

import javax.swing.JComboBox;

/**
 * Fills the font size combo box.
 */
public final class FontSizeUtil {

    private FontSizeUtil() {
    }

    /** Lists the sizes of FontSizeTable in points; other sizes may be typed. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void initCombo(JComboBox combo) {
        if (combo == null) {
            return;
        }
        combo.removeAllItems();
        for (int i = 0; i < FontSizeTable.SIZES.length; i++) {
            combo.addItem(String.valueOf((int) FontSizeTable.SIZES[i]));
        }
        combo.setEditable(true);
        combo.setSelectedItem("10");
    }
}
