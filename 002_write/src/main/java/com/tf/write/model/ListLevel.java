/*
 * Holds one list level's left indent, first-line indent and tab position, which can be changed,
 * and its fixed number format, and turns a 1-based item number into the label shown in that
 * format.
 */
package com.tf.write.model;

import java.io.Serializable;

/**
 * One level of a list definition: its indents and tab position in twips and the format of its
 * numbers.
 */
public class ListLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int DECIMAL = 0;
    public static final int LOWER_LETTER = 1;
    public static final int LOWER_ROMAN = 2;
    public static final int BULLET = 3;

    private int leftIndent;
    private int firstLineIndent;
    private int tabPosition;
    private final int format;

    public ListLevel(int leftIndent, int firstLineIndent, int tabPosition, int format) {
        this.leftIndent = leftIndent;
        this.firstLineIndent = firstLineIndent;
        this.tabPosition = tabPosition;
        this.format = format;
    }

    public int getLeftIndent() {
        return leftIndent;
    }

    public void setLeftIndent(int leftIndent) {
        this.leftIndent = leftIndent;
    }

    public int getFirstLineIndent() {
        return firstLineIndent;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /** The label of the item with the 1-based number n, e.g. "3.", "c.", "iii." or a bullet. */
    public String getLabel(int n) {
        switch (format) {
        case LOWER_LETTER:
            String s = "";
            // Builds letters from the last one backward in base 26 with no zero digit: n=28 gives
            // (27%26)=1 'b', then i=27/26=1 gives 'a', so "ab."; n=27 gives "aa."; n of 0 or less
            // gives just ".".
            for (int i = n; i > 0; i = (i - 1) / 26) {
                s = (char) ('a' + (i - 1) % 26) + s;
            }
            return s + ".";
        case LOWER_ROMAN:
            String[] r = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};
            int[] v = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
            StringBuilder b = new StringBuilder();
            // Subtracts values greedily from the largest, and the paired entries (cm, xc, ix and
            // the like) cover subtractive forms: n=14 takes x, then iv, giving "xiv.".
            for (int i = 0, k = n; i < v.length; i++) {
                for (; k >= v[i]; k -= v[i]) {
                    b.append(r[i]);
                }
            }
            return b + ".";
        case BULLET:
            return "\u2022";
        // DECIMAL and any format value not handled above fall back to the plain number followed by
        // a dot.
        default:
            return n + ".";
        }
    }

    /**
     * Returns a new level with the same four values; the ListDefinition constructor uses it so
     * that definitions do not share mutable levels.
     */
    ListLevel copy() {
        return new ListLevel(leftIndent, firstLineIndent, tabPosition, format);
    }
}
