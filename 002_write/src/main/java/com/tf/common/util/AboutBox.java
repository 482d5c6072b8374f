/*
 * Shows a plain modal message box whose label puts the picture above the product name and the Java
 * version, in textColor.
 */
package com.tf.common.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * The "About" box: the product picture with the product name under it.
 */
public class AboutBox {

    private AboutBox() {
    }

    public static void show(Component parent, Icon picture, Color textColor, String product) {
        // The text appends the java.version system property, in parentheses, after the product
        // name.
        JLabel label = new JLabel(product + " (Java " + System.getProperty("java.version") + ")",
                picture, SwingConstants.CENTER);
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        label.setForeground(textColor);
        JOptionPane.showMessageDialog(parent, label, "About " + product, JOptionPane.PLAIN_MESSAGE);
    }
}
