package com.tf.writefilter.drawing;

import com.tf.drawing.DrawingBounds;

import java.awt.Rectangle;

/**
 * Drawing bounds given by a plain rectangle.
 */
@SuppressWarnings("serial")
public class RectangleBounds extends Rectangle implements DrawingBounds {

    public RectangleBounds(Rectangle bounds) {
        super(bounds);
    }
}
