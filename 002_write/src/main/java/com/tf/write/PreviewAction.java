package com.tf.write;

/**
 * Marks an action that belongs to the print preview.
 */
public interface PreviewAction {
}
