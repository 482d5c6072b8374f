/*
 * Shows one check box per print option, read from the shared config Settings; changes are stored
 * and saved only on OK.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.common.manager.ConfigManager;
import com.tf.common.util.Settings;
import com.tf.write.ActionContext;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Print Options dialog; the options are kept in the config file (keys print.*).
 */
public class PrintOptionDialog {

    /**
     * Each key serves as the resource key of its label, the config key and the check box name.
     */
    private static final String[] KEYS = { "print.reverse", "print.updateFields", "print.hiddenText" };

    private PrintOptionDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        Settings config = ConfigManager.getInstance().getConfig();
        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        JCheckBox[] boxes = new JCheckBox[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            // A key missing from the config shows unchecked.
            boxes[i] = new JCheckBox(WriteResources.getString(KEYS[i]), config.getBoolean(KEYS[i], false));
            boxes[i].setName(KEYS[i]);
            panel.add(boxes[i]);
        }
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, WriteResources.getString("IDMS_PRINT_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            // Each value is stored as a Boolean object under its key.
            config.set(KEYS[i], Boolean.valueOf(boxes[i].isSelected()));
        }
        try {
            // A failed save is only printed; the new values stay in the config held in memory.
            ConfigManager.getInstance().save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
