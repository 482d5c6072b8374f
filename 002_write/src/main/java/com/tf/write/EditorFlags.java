package com.tf.write;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import com.tf.common.manager.ConfigManager;
import com.tf.common.util.Settings;

/**
 * Write's display and editing options. The static fields are shared by all windows and are read
 * from and saved to the config file of {@link ConfigManager}; an instance holds one window's tool
 * bar states.
 */
public class EditorFlags extends Settings {

	private static final int MAX_RECENT = 9;
	private static final List<String> recentFiles = new ArrayList<String>();
	private static String recentDirectory;

	public static boolean showStatusBar;
	public static boolean showLines;
	public static boolean fieldShading;
	public static boolean useAlternatePictureToolbar;
	/** 0: views as set by the document; above 0: the view mode buttons are set up. */
	public static int viewLevel;
	/** Minutes between auto-saves. */
	public static int autoSaveInterval;

	public boolean pictureToolbarVisible = true;
	public boolean alternatePictureToolbarVisible = true;
	public boolean cropVisible;
	public boolean alternateCropVisible;
	/** Whether this window is in full screen. */
	public boolean fullScreen;
	/** Tool bar visibility before print preview, by bar id. */
	public boolean[] savedBars;
	/** View states of the window (5: print preview shown). */
	public final BitSet viewStates = new BitSet();

	static {
		Settings c = ConfigManager.getInstance().getConfig();
		showStatusBar = c.getBoolean("showStatusBar", true);
		showLines = c.getBoolean("showLines", true);
		fieldShading = c.getBoolean("fieldShading", false);
		useAlternatePictureToolbar = c.getBoolean("useAlternatePictureToolbar", false);
		viewLevel = c.getInt("viewLevel", 0);
		autoSaveInterval = c.getInt("autoSaveInterval", 10);
		recentDirectory = c.get("recentDirectory", null);
		for (int i = 0; i < MAX_RECENT && c.get("recent." + i, null) != null; i++) {
			recentFiles.add(c.get("recent." + i, null));
		}
	}

	/** Writes the static options and the recent files to the config file. */
	public static synchronized void save() {
		Settings c = ConfigManager.getInstance().getConfig();
		c.set("showStatusBar", Boolean.valueOf(showStatusBar));
		c.set("showLines", Boolean.valueOf(showLines));
		c.set("fieldShading", Boolean.valueOf(fieldShading));
		c.set("useAlternatePictureToolbar", Boolean.valueOf(useAlternatePictureToolbar));
		c.set("viewLevel", Integer.valueOf(viewLevel));
		c.set("autoSaveInterval", Integer.valueOf(autoSaveInterval));
		c.set("recentDirectory", recentDirectory);
		for (int i = 0; i < MAX_RECENT; i++) {
			c.set("recent." + i, i < recentFiles.size() ? recentFiles.get(i) : null);
		}
		try {
			ConfigManager.getInstance().save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Puts path first in the recent files and saves the config. */
	public static synchronized void addRecentFile(String path) {
		recentFiles.remove(path);
		recentFiles.add(0, path);
		while (recentFiles.size() > MAX_RECENT) {
			recentFiles.remove(MAX_RECENT);
		}
		save();
	}

	public static synchronized int getRecentFileCount() {
		return recentFiles.size();
	}

	/** The recent file at index (0 = latest), or null. */
	public static synchronized String getRecentFile(int index) {
		return index >= 0 && index < recentFiles.size() ? recentFiles.get(index) : null;
	}

	public static void setRecentDirectory(String dir) {
		recentDirectory = dir;
	}

	/** Where file dialogs start: the last folder a document came from, else the user's home. */
	public static String getHomeDirectory() {
		return recentDirectory != null && new File(recentDirectory).isDirectory() ? recentDirectory
				: System.getProperty("user.home");
	}

	/** Whether documents at path may only be viewed: so in restricted mode. */
	public static boolean isRestricted(String path) {
		return ConfigManager.isRestrictedMode();
	}
}
