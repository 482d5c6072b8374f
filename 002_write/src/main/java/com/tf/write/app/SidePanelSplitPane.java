/*
 * Split pane that acts as its own layout manager, with the editor on the left and a side panel of
 * fixed width on the right. In a horizontal split, a visible right component gets 140 pixels at
 * the right edge, the divider sits just left of it and the left component fills the rest. A hidden
 * right component leaves the whole area to the left one. Other orientations are not laid out here.
 */
package com.tf.write.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * SplitPane container of editor and side panel.
 */
public class SidePanelSplitPane extends JSplitPane implements LayoutManager {

    final WriteHost owner;

    public SidePanelSplitPane(WriteHost owner) {
        this.owner = owner;
        // With itself as the layout, layoutContainer below sets every bound and never reads the
        // divider location.
        setLayout(this);
    }

    public void addLayoutComponent(String name, Component comp) {}

    public void layoutContainer(Container parent) {
        final Dimension size = parent.getSize();

        // The cast requires a BasicSplitPaneUI, which is the only way here to reach the divider
        // component; any other UI class throws ClassCastException.
        final BasicSplitPaneUI ui = (BasicSplitPaneUI) getUI();
        final BasicSplitPaneDivider divider = ui.getDivider();

        Rectangle main = null;
        Rectangle side = null;
        if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            Component left = getLeftComponent();
            Component right = getRightComponent();

            if (right.isVisible()) {
                int sideWidth = 140;
                // Example: width 800 and divider size 5 give the left component 0 to 655, the
                // divider at 655 with width 5, and the side panel at 660 with width 140.
                left.setBounds(0, 0, size.width - getDividerSize() - sideWidth, size.height);
                right.setBounds(size.width - sideWidth, 0, sideWidth, size.height);
                divider.setBounds(size.width - getDividerSize() - sideWidth, 0, getDividerSize(),
                        size.height);

            } else {
                left.setBounds(0, 0, size.width, size.height);
                right.setBounds(size.width, size.width, 0, 0);
                divider.setBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Both size hints are empty dimensions, so this container reports zero minimum and preferred
     * sizes.
     */
    public Dimension minimumLayoutSize(Container c) {
        return new Dimension();
    }

    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension();
    }

    public void removeLayoutComponent(Component c) {}
}
