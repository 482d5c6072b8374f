package com.tf.drawing;

import com.tf.drawing.handler.DrawingSurface;

import javax.swing.ActionMap;

/**
 * Something that shows drawings: an editor component, or the delegate that stands for the
 * current document of a window. The drawing actions reach the surface through it.
 */
public interface DrawingHost {

    /** The surface of the drawings shown now; null when there is none. */
    DrawingSurface getDrawingSurface();

    /** The actions working on the drawings. */
    ActionMap getActionMap();
}
