package com.tf.common.control;

import javax.swing.JToolBar;

/**
 * A tool bar of the application window; not floatable unless asked.
 */
@SuppressWarnings("serial")
public class ControlBar extends JToolBar {

    public ControlBar() {
        setFloatable(false);
    }
}
