package com.tf.drawing;

/**
 * Hook of a drawing host to hear of shape clipboard changes; Write sets none.
 */
public interface ClipboardListener {
}
