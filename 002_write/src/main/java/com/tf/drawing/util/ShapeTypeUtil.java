/*
 * Tells whether a shape type code equals DrawingShape's picture type, comparing the int directly.
 */
package com.tf.drawing.util;

import com.tf.drawing.DrawingShape;

/**
 * Questions about shape types.
 */
public class ShapeTypeUtil {

    private ShapeTypeUtil() {
    }

    public static boolean isPicture(int shapeType) {
        return shapeType == DrawingShape.PICTURE;
    }
}
