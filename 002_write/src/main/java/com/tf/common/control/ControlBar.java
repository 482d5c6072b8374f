package com.tf.common.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JToolBar;

/**
 * A tool bar of the application window; not floatable unless asked. Items that don't fit in the
 * bar's width wrap onto further rows.
 */
@SuppressWarnings("serial")
public class ControlBar extends JToolBar {

    public ControlBar() {
        setFloatable(false);
        setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0) {
            /** The rows that layoutContainer makes at the bar's current width. */
            public Dimension preferredLayoutSize(Container target) {
                Dimension one = super.preferredLayoutSize(target);
                Insets in = target.getInsets();
                int max = target.getWidth() - in.left - in.right;
                if (max <= 0 || one.width <= target.getWidth()) {
                    return one;
                }
                int x = 0, rowHeight = 0, height = 0;
                for (Component c : target.getComponents()) {
                    if (!c.isVisible()) {
                        continue;
                    }
                    Dimension d = c.getPreferredSize();
                    if (x > 0 && x + d.width > max) {
                        height += rowHeight;
                        x = 0;
                        rowHeight = 0;
                    }
                    x += d.width;
                    rowHeight = Math.max(rowHeight, d.height);
                }
                return new Dimension(target.getWidth(), height + rowHeight + in.top + in.bottom);
            }
        });
    }
}
