package com.tf.write.viewer.action;

import com.tf.write.EditorAction;

/**
 * Base of the actions that hand their work to an action of the document model.
 */
@SuppressWarnings("serial")
public abstract class AbstractActionDelegate extends EditorAction {
}
