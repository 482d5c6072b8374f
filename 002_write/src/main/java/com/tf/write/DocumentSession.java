package com.tf.write;

import com.tf.write.model.Selection;

/**
 * An open document as the actions see it: its editing component.
 */
public interface DocumentSession {

	Selection getSelection();
}
