package com.tf.write.app;

import com.tf.write.WriteEditor;

/**
 * The window delegate as the drawing code and the side panel see it.
 */
public abstract class WriteHost extends AppDelegate {

	protected WriteHost(WriteEditor editor) {
		super(editor);
	}
}
