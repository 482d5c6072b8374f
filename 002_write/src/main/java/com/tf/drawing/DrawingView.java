package com.tf.drawing;

/**
 * What shows the drawings of a document; {@link com.tf.drawing.handler.DrawingSurface} is the one kind.
 */
public interface DrawingView {
}
