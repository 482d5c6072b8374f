package com.tf.drawing.ui;

/**
 * The tool palette of a drawing host (the drawing tool bar).
 */
public interface Palette {
}
