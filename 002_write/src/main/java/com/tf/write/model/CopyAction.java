package com.tf.write.model;

import javax.swing.text.DefaultEditorKit;

/**
 * Copies the selection to the clipboard; one of the actions still enabled in print preview.
 */
public class CopyAction extends DefaultEditorKit.CopyAction {

    private static final long serialVersionUID = 1L;
}
