package com.tf.write.util;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import com.tf.write.resource.WriteResources;

/**
 * Message boxes.
 */
public class MessageUtil {

    private MessageUtil() {
    }

    public static void showMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, WriteResources.getString("@@TFWRITE@@"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows the dialog resource text of key with {0}, {1}… replaced by args.
     *
     * @param type a JOptionPane message type
     */
    public static void showMessage(Component parent, String key, Object[] args, int type) {
        JOptionPane.showMessageDialog(parent, MessageFormat.format(WriteResources.getString(key), args),
                WriteResources.getString("@@TFWRITE@@"), type);
    }
}
