/*
 * Holds a paragraph's tab stop positions in an array that is kept sorted ascending with no
 * repeats, so that binarySearch works in addStop and removeStop. Each change replaces the array,
 * and getStops hands out a copy.
 */
package com.tf.write.viewer.ui.control.ruler;

import java.util.Arrays;

/**
 * The tab stops of a paragraph as positions in twips, kept ascending and without duplicates.
 */
public class TabStops {

    private int[] stops;

    public TabStops(int[] stops) {
        this.stops = new int[0];
        for (int i = 0; i < stops.length; i++) {
            addStop(stops[i]);
        }
    }

    public void addStop(int twips) {
        // A negative search result means the position is absent, so adding a position that is
        // already there does nothing.
        if (Arrays.binarySearch(stops, twips) < 0) {
            stops = Arrays.copyOf(stops, stops.length + 1);
            stops[stops.length - 1] = twips;
            Arrays.sort(stops);
        }
    }

    public void removeStop(int twips) {
        int i = Arrays.binarySearch(stops, twips);
        if (i >= 0) {
            int[] rest = new int[stops.length - 1];
            System.arraycopy(stops, 0, rest, 0, i);
            System.arraycopy(stops, i + 1, rest, i, rest.length - i);
            stops = rest;
        }
    }

    public int[] getStops() {
        return stops.clone();
    }
}
