package com.tf.drawing;

/**
 * The drawings of a document as a drawing host sees them; {@link Drawing} is the one kind.
 */
public interface CanvasModel {
}
