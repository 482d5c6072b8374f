package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user that a document opens read-only because its location may not be written.
 */
public class PermissionDialog {

    private PermissionDialog() {
    }

    public static void open(Component parent) {
        JOptionPane.showMessageDialog(parent,
                "This document's location does not allow saving; it opens read-only.",
                null, JOptionPane.INFORMATION_MESSAGE);
    }
}
