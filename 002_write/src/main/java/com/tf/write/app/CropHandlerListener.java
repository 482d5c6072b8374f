package com.tf.write.app;

import com.tf.drawing.CropHandler;
import com.tf.write.EditorFlags;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the window's crop setting in step with its crop handler: the setting of the picture
 * tool bar variant in use is written.
 */
public class CropHandlerListener implements ChangeListener {

	private final WriteDrawingDelegate delegate;

	public CropHandlerListener(WriteDrawingDelegate delegate) {
		this.delegate = delegate;
	}

	public void stateChanged(ChangeEvent e) {
		EditorFlags settings = delegate.host.getEditorFlags();
		boolean visible = ((CropHandler) e.getSource()).isVisible();
		if (EditorFlags.useAlternatePictureToolbar) {
			settings.alternateCropVisible = visible;
		} else {
			settings.cropVisible = visible;
		}
	}
}
