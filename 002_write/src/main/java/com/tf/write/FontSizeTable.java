package com.tf.write;

/**
 * The standard font sizes in points, ascending, as the size box and the size steps offer them.
 */
public class FontSizeTable {

	public static final float[] SIZES = { 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };

	private FontSizeTable() {
	}
}
