package com.tf.write;

import com.tf.common.api.ApiDocument;
import com.tf.common.control.ControlBar;
import com.tf.common.util.Settings;
import com.tf.write.editor.AutoSaveHandler;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.ui.control.StatusBar;
import com.tf.write.viewer.ui.control.ToolBar;

import java.awt.AWTEvent;
import java.awt.Window;
import java.util.Set;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;

/**
 * The editor window as the actions, dialogs and document code see it (WriteEditor implements it).
 */
@SuppressWarnings("rawtypes")
public interface ActionContext extends EditorKit {

	EditorState getEditorState();

	ControlBar getControlBar(int id);

	ActionTable getActionTable();

	EditorFlags getEditorFlags();

	ToolBar getToolBar();

	JComboBox getFontComboBox();

	AutoSaveHandler getAutoSaveHandler();

	InputMap getKeyBindings();

	int getMode();

	boolean isViewMode();

	void setEditMode(boolean editmode);

	void setRulerVisible(boolean visible);

	void setStatusBarVisible(boolean visible);

	void updateView();

	void initializeWindow();

	void closeDocument();

	ApiDocument open(String path);

	boolean quit(int command);

	boolean canOpen();

	int getEditorType();

	Window getWindow();

	Settings getSettings();

	float convertUnits(float value);

	void setDocumentName(String name);

	void attachMenuBar(JMenuBar menubar);

	void processAwtEvent(AWTEvent e);

	void setFocusKeys(int id, Set keystrokes);

	/** The status bar of the window (the component named "StatusBar"), or null. */
	default StatusBar getStatusBar() {
		return (StatusBar) ComponentUtil.findComponent(getWindow(), "StatusBar");
	}

	/** Remembers which of the bars 0 to 8 are shown, then shows only the preview bar (5). */
	default void enterPreview() {
		boolean[] saved = new boolean[9];
		for (int i = 0; i < saved.length; i++) {
			ControlBar bar = getControlBar(i);
			if (bar != null) {
				saved[i] = bar.isVisible();
				bar.setVisible(i == 5);
			}
		}
		getEditorFlags().savedBars = saved;
	}

	/** Shows the bars remembered by {@link #enterPreview()} again and returns to editing. */
	default void exitPreview() {
		boolean[] saved = getEditorFlags().savedBars;
		for (int i = 0; saved != null && i < saved.length; i++) {
			ControlBar bar = getControlBar(i);
			if (bar != null) {
				bar.setVisible(saved[i]);
			}
		}
		setEditMode(true);
		updateView();
	}

	/** Sets a view state of this window, e.g. 5 while the print preview is shown. */
	default void setViewState(int state, boolean on) {
		getEditorFlags().viewStates.set(state, on);
	}
}
