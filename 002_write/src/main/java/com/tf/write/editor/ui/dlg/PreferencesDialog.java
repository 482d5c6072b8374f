/*
 * Edits three global options kept as static fields of EditorFlags. The dialog starts from their
 * current values and writes them back only on OK. It then saves them, applies the status bar and
 * auto-save interval to this window and refreshes every registered window.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.EditorFlags;
import com.tf.write.WindowRegistry;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The Preferences dialog: status bar, field shading and the auto-save interval. OK applies them
 * and saves them with the other options in the config file.
 */
public class PreferencesDialog {

    private PreferencesDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        JCheckBox statusBar = new JCheckBox(WriteResources.getString("IDMS_PREF_STATUSBAR"), EditorFlags.showStatusBar);
        JCheckBox shading = new JCheckBox(WriteResources.getString("IDMS_PREF_FIELDSHADING"), EditorFlags.fieldShading);
        // The auto-save interval allows 0 to 120 in steps of 1.
        JSpinner autoSave = new JSpinner(new SpinnerNumberModel(EditorFlags.autoSaveInterval, 0, 120, 1));
        statusBar.setName("statusBar");
        shading.setName("fieldShading");
        autoSave.setName("autoSave");
        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        panel.add(statusBar);
        panel.add(shading);
        panel.add(new JLabel(WriteResources.getString("IDMS_PREF_AUTOSAVE")));
        panel.add(autoSave);
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, WriteResources.getString("IDMS_PREF_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        // The static flags are shared by all windows, so they are set before saving and before the
        // refresh that reads them.
        EditorFlags.showStatusBar = statusBar.isSelected();
        EditorFlags.fieldShading = shading.isSelected();
        EditorFlags.autoSaveInterval = ((Number) autoSave.getValue()).intValue();
        EditorFlags.save();
        // The status bar is shown or hidden for this window only.
        ctx.setStatusBarVisible(EditorFlags.showStatusBar);
        // A window may have no auto-save handler; then only the stored interval changes.
        if (ctx.getAutoSaveHandler() != null) {
            ctx.getAutoSaveHandler().setAutoSaveInterval(EditorFlags.autoSaveInterval);
        }
        // Lets the other open windows take up the new flags, such as field shading.
        WindowRegistry.refreshAll();
    }
}
