package com.tf.write.viewer.ui.control;

import javax.swing.JToggleButton;

import com.tf.common.control.SelectableItem;

/**
 * A button that stays pressed while it is selected; used for picture buttons and tool bar toggles.
 */
@SuppressWarnings("serial")
public class WImageButton extends JToggleButton implements SelectableItem {
}
