package com.tf.drawing;

/**
 * The place and size a new drawing gets on its host.
 */
public interface DrawingBounds {
}
