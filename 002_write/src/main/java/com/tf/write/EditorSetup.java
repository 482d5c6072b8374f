package com.tf.write;

import java.awt.Component;

/**
 * Last steps of building an editing window.
 */
public class EditorSetup {

	private EditorSetup() {
	}

	/** Makes the page fit the window width in print layout when the window is resized. */
	public static void install(WriteEditor editor) {
		((Component) editor.getEditorState()).addComponentListener(new ComponentZoomListener(editor));
	}
}
