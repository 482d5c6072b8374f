package com.tf.write;

/**
 * A viewer that tells a scroll pane its size and scroll increments.
 */
public interface ViewerScrollable {
}
