package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 * Sets a combo box's selection from the program without it counting as a user's choice: while
 * {@link #select} runs, {@link #isAdjusting} is true, so the combo's action ignores the event.
 */
public class ComboBoxHelper {

    private static final String ADJUSTING = "ComboBoxHelper.adjusting";

    private ComboBoxHelper() {
    }

    public static boolean isAdjusting(JComboBox combo) {
        return Boolean.TRUE.equals(combo.getClientProperty(ADJUSTING));
    }

    /** Selects item; "" clears the selection. */
    public static void select(JComboBox combo, String item) {
        combo.putClientProperty(ADJUSTING, Boolean.TRUE);
        try {
            if (item.length() == 0) {
                combo.setSelectedIndex(-1);
            } else {
                combo.setSelectedItem(item);
            }
        } finally {
            combo.putClientProperty(ADJUSTING, null);
        }
    }
}
