package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.ui.control.ToolBar;

/**
 * Updates controls of the format bar.
 */
public class ToolbarUtil {

    private ToolbarUtil() {
    }

    /** Shows size in the bar's font size combo ("FontSizeSelect") without applying it. */
    public static void setFontSizeText(ToolBar bar, String size) {
        JComboBox combo = (JComboBox) ComponentUtil.findComponent(bar, "FontSizeSelect");
        if (combo != null) {
            ComboBoxHelper.select(combo, size);
        }
    }
}
