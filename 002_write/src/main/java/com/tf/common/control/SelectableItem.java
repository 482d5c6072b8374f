package com.tf.common.control;

/**
 * A control with an on/off state, such as a toggle button.
 */
public interface SelectableItem {

    boolean isSelected();

    void setSelected(boolean selected);
}
