/*
 * Lets a viewer act as a Swing scroll pane's client by passing each Scrollable method on to a
 * simpler one: the preferred viewport size to getViewSize, the unit and block increments to their
 * namesakes, and viewport tracking to fitsWidth and fitsHeight.
 */
package com.tf.write;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;

/**
 * A viewer that tells a scroll pane its size and scroll increments.
 */
public interface ViewerScrollable extends Scrollable {

	Dimension getViewSize();

	int getUnitIncrement(Rectangle visibleRect, int orientation, int direction);

	int getBlockIncrement(Rectangle visibleRect, int orientation, int direction);

	boolean fitsWidth();

	boolean fitsHeight();

	default Dimension getPreferredScrollableViewportSize() {
		return getViewSize();
	}

	default int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return getUnitIncrement(visibleRect, orientation, direction);
	}

	default int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return getBlockIncrement(visibleRect, orientation, direction);
	}

	/**
	 * When fitsWidth returns true, the viewport gives the viewer its own width.
	 */
	default boolean getScrollableTracksViewportWidth() {
		return fitsWidth();
	}

	default boolean getScrollableTracksViewportHeight() {
		return fitsHeight();
	}
}
