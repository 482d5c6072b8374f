package com.tf.drawing;

/**
 * Hook of a drawing host for its own shape selection handling; Write has none.
 */
public interface SelectionHandler {
}
