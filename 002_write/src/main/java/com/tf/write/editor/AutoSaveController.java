package com.tf.write.editor;

import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorFlags;
import com.tf.write.editor.action.WriteAutoSaveTimer;
import com.tf.write.editor.action.WriteAutoSaver;
import com.tf.write.model.EditModel;

/**
 * auto save handling
 */
public class AutoSaveController implements AutoSaveHandler {
	private ActionContext document;
	private WriteAutoSaveTimer timer;
	private WriteAutoSaver saver;

	public AutoSaveController(ActionContext doc) {
		document = doc;
	}

	/**
	 * The saver and timer are created on first use. The interval is taken from
	 * EditorFlags.autoSaveInterval only then. Later calls stop the same timer and bind it to the
	 * new model.
	 */
	public void startAutoSave(EditModel model) {
		// don't create auto save timer if disabled from config
		if (ConfigManager.isAutoSaveDisabled()) {
			return;
		}
		// don't create timer in viewer mode
		if (document.isViewMode()) {
			return;
		}
		// first, create lazyly a auto saver and timer
		if (timer == null) {
			// create auto saver
			saver = new WriteAutoSaver(document);
			// create auto save timer
			timer = new WriteAutoSaveTimer(saver, EditorFlags.autoSaveInterval);
		}
		// If another is running, turn off first to reset the timer.
		if (timer.isRunning()) {
			timer.stop();
		}
		// bind the timer to the model
		model.setAutoSaveTimer(timer);
	}
	
	public void stopAutoSave() {
		// turn off a timer to stop auto save until other file is opened
		if (timer != null) {
			if (timer.isRunning()) {
				timer.stop();
			}
		}
	}
	
	/**
	 * Ignored until startAutoSave has created the timer. Setting 0 stores the interval and also
	 * stops the timer.
	 */
	public void setAutoSaveInterval(int minutes) {
		if (timer == null) {
			return;
		}
		// Only change the interval if required.
		if (timer.getInterval() != minutes) {
			timer.setInterval(minutes);
			// To disable the timer if the minutes is 0.
			if (minutes == 0) {
				timer.stop();
			}
		}
	}
	
	/**
	 * 0 both when no timer exists and when the interval was set to 0.
	 */
	public int getAutoSaveInterval() {
		if (timer != null) {
			return timer.getInterval();
		}
		return 0;
	}
	
	/**
	 * No-op until startAutoSave has run with auto save enabled and outside viewer mode.
	 */
	public void saveNow() {
		if (saver != null) {
			saver.save();
		}
	}
}
