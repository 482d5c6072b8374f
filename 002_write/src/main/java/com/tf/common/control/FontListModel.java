package com.tf.common.control;

import java.awt.GraphicsEnvironment;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model listing the font families installed on the system.
 */
@SuppressWarnings({ "rawtypes", "serial", "unchecked" })
public class FontListModel extends DefaultComboBoxModel {

    public FontListModel() {
        super(GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames(Locale.getDefault()));
    }

    public boolean contains(String name) {
        return getIndexOf(name) >= 0;
    }
}
