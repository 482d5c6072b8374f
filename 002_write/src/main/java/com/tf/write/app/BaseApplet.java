package com.tf.write.app;

import com.tf.write.WriteEditor;

/**
 * Base of the two window delegates, WriteApplet and ViewerApplet.
 */
public abstract class BaseApplet extends WriteHost {

	protected BaseApplet(WriteEditor editor) {
		super(editor);
	}
}
