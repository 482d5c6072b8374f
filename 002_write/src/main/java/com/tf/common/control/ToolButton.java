package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A push button of a {@link ControlBar}.
 */
@SuppressWarnings("serial")
public class ToolButton extends JButton {

    public ToolButton(Action action) {
        super(action);
        setFocusable(false);
    }
}
