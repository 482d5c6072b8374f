package com.tf.common.manager;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.swing.JOptionPane;

import com.tf.common.help.HelpSupport;
import com.tf.common.util.Settings;
import com.tf.common.util.TFSystemUtil;

/**
 * The application's configuration: the config directory ({@code ~/.tfwrite}, or the system
 * property {@code tf.configDir}) with {@code config.properties} and the recovery folder, and the
 * run-mode switches, which come from system properties. While Write runs it holds a lock on
 * {@code .lock} in the config directory, so the installer sees the folder in use.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private final File configDir;
    private final Settings config = new Settings();
    private FileLock inUse;

    protected ConfigManager() {
        String dir = System.getProperty("tf.configDir");
        configDir = dir != null ? new File(dir)
                : new File(System.getProperty("user.home"), ".tfwrite");
        configDir.mkdirs();
        try {
            // shared, so every running Write holds it; the lock goes with the process
            inUse = new RandomAccessFile(new File(configDir, ".lock"), "rw").getChannel()
                    .tryLock(0, Long.MAX_VALUE, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            config.load(getConfigFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = isAppletMode() ? new AppletManager() : new ConfigManager();
        }
        return instance;
    }

    /** True unless started with {@code -Dtf.viewer=true}. */
    public static boolean isEditorEnabled() {
        return !Boolean.getBoolean("tf.viewer");
    }

    /** {@code -Dtf.compactToolbar=true}: only the compact format bar. */
    public static boolean isCompactToolbar() {
        return Boolean.getBoolean("tf.compactToolbar");
    }

    /** {@code -Dtf.autoSaveDisabled=true} turns auto-save off. */
    public static boolean isAutoSaveDisabled() {
        return Boolean.getBoolean("tf.autoSaveDisabled");
    }

    /** {@code -Dtf.fileFilter=true}: recovery listings skip hidden files and folders. */
    public static boolean useFileFilter() {
        return Boolean.getBoolean("tf.fileFilter");
    }

    /** Write runs as a desktop program, never inside a web page. */
    public static boolean isAppletMode() {
        return false;
    }

    public static boolean isDockMode() {
        return false;
    }

    public static boolean isEmbedded() {
        return false;
    }

    public static boolean isRestrictedMode() {
        return false;
    }

    public static boolean isRecentFileDisabled() {
        return false;
    }

    public static boolean isStandalone() {
        return true;
    }

    public String getConfigDir() {
        return configDir.getAbsolutePath();
    }

    /** The folder of auto-saved documents, created on demand. */
    public String getRecoveryPath() {
        File dir = new File(configDir, "recovery");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The settings read from config.properties. */
    public Settings getConfig() {
        return config;
    }

    /** Writes the settings back to config.properties. */
    public void save() throws IOException {
        config.store(getConfigFile());
    }

    /** The initial window size, config keys window.width / window.height. */
    public Dimension getWindowSize() {
        return new Dimension(config.getInt("window.width", 960), config.getInt("window.height", 720));
    }

    /** Opens the help page of the given id in the browser. */
    public void showHelp(Component parent, int id) {
        String url = HelpSupport.getUrl(id);
        if (url == null) {
            return;
        }
        try {
            TFSystemUtil.openBrowser(url);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        }
    }

    private File getConfigFile() {
        return new File(configDir, "config.properties");
    }
}
