package com.tf.write;

/**
 * The editor window as an older name for it; {@link ActionContext} extends it.
 */
public interface EditorKit {
}
