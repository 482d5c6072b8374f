package com.tf.write;

import com.tf.write.viewer.ui.control.ruler.Ruler;

import javax.swing.ActionMap;

/**
 * One loaded document in a window: its file, view mode, scale and editing state.
 */
public interface EditorView extends DocumentSession {

	void release();

	String getFilePath();

	void setDocumentState(boolean isLattice, boolean isReadOnly);

	void initView();

	void save();

	void setEditable(boolean editable);

	int getViewMode();

	void setViewMode(int mode);

	/** @param percent the scale in percent, e.g. 100 */
	void setScale(int percent);

	/** @return the scale as a fraction, e.g. 1.0 */
	float getScale();

	boolean isUntitled();

	boolean isReadOnly();

	void stopEditing();

	void clear();

	Ruler getRuler();

	/** The drawing actions of this document (parent: the window's ActionTable). */
	ActionMap getActionMap();
}
