package com.tf.drawing.ui.dlg;

/**
 * Hook of a drawing host to own the drawing dialogs; Write gives none.
 */
public interface DialogParent {
}
