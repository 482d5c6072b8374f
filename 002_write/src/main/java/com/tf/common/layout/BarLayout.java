/*
 * Lays out components from a map of component to place, filled by addLayoutComponent.
 * layoutContainer works in three passes. North and south bars shrink the free area from the top
 * and bottom, west and east columns then shrink it from the sides, and center components take what
 * remains. preferredLayoutSize estimates the same arrangement, and invalidateLayout has no cache
 * to clear.
 */
package com.tf.common.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays out bars around a center: "North" components stack downwards from the top and "South"
 * components upwards from the bottom, each at full width; "West"/"East" take their preferred
 * width between them; "Center" (the default) fills the rest. Hidden components take no room.
 */
public class BarLayout implements LayoutManager2 {

    private final Map<Component, String> places = new HashMap<Component, String>();

    public void addLayoutComponent(Component comp, Object constraints) {
        // Non-String constraints, null included, count as CENTER.
        places.put(comp, constraints instanceof String ? (String) constraints : BorderLayout.CENTER);
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        places.remove(comp);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int top = in.top, bottom = parent.getHeight() - in.bottom;
        int left = in.left, right = parent.getWidth() - in.right;
        Component[] cs = parent.getComponents();
        for (int i = 0; i < cs.length; i++) {
            String p = place(cs[i]);
            // Only visible bars are placed here, so the side columns later see the final top and
            // bottom.
            if (!cs[i].isVisible() || !BorderLayout.NORTH.equals(p) && !BorderLayout.SOUTH.equals(p)) {
                continue;
            }
            // a bar's rows depend on its width
            cs[i].setSize(right - left, cs[i].getHeight());
            // The height is read after the width is set. For example, with top inset 0 and north
            // bars 30 and 20 high, the second bar starts at y 30 and top ends at 50.
            int h = cs[i].getPreferredSize().height;
            if (BorderLayout.NORTH.equals(p)) {
                cs[i].setBounds(left, top, right - left, h);
                top += h;
            } else if (BorderLayout.SOUTH.equals(p)) {
                bottom -= h;
                cs[i].setBounds(left, bottom, right - left, h);
            }
        }
        for (int i = 0; i < cs.length; i++) {
            String p = place(cs[i]);
            if (!cs[i].isVisible()) {
                continue;
            }
            // Columns are placed in child order, each moving inward from the current edge and
            // spanning the height the bars leave.
            int w = cs[i].getPreferredSize().width;
            if (BorderLayout.WEST.equals(p)) {
                cs[i].setBounds(left, top, w, bottom - top);
                left += w;
            } else if (BorderLayout.EAST.equals(p)) {
                right -= w;
                cs[i].setBounds(right, top, w, bottom - top);
            }
        }
        for (int i = 0; i < cs.length; i++) {
            if (cs[i].isVisible() && BorderLayout.CENTER.equals(place(cs[i]))) {
                // Clamped to zero when the bars and columns overflow; several Center components
                // all get this same rectangle.
                cs[i].setBounds(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        int w = 0, h = 0, cw = 0, ch = 0;
        Component[] cs = parent.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (!cs[i].isVisible()) {
                continue;
            }
            Dimension d = cs[i].getPreferredSize();
            String p = place(cs[i]);
            if (BorderLayout.NORTH.equals(p) || BorderLayout.SOUTH.equals(p)) {
                w = Math.max(w, d.width);
                h += d.height;
            } else {
                cw += d.width;
                // Center, west and east sit in one row, so their widths add and the tallest
                // counts. For example, north 30, south 20 and center 100 give a height of 150 plus
                // insets.
                ch = Math.max(ch, d.height);
            }
        }
        Insets in = parent.getInsets();
        return new Dimension(Math.max(w, cw) + in.left + in.right, h + ch + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    private String place(Component c) {
        String p = places.get(c);
        return p != null ? p : BorderLayout.CENTER;
    }
}
