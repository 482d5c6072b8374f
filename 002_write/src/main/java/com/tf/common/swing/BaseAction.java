package com.tf.common.swing;

import javax.swing.AbstractAction;

/**
 * Base of the application's actions; a toggle action keeps its state under
 * {@link javax.swing.Action#SELECTED_KEY}.
 */
@SuppressWarnings("serial")
public abstract class BaseAction extends AbstractAction {

    public BaseAction() {
    }

    public BaseAction(String name) {
        super(name);
    }

    public void setToggled(boolean toggled) {
        putValue(SELECTED_KEY, Boolean.valueOf(toggled));
    }
}
