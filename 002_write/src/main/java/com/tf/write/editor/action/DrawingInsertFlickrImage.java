package com.tf.write.editor.action;

import com.tf.drawing.FlickrImages;
import com.tf.write.EditorAction;
import com.tf.write.ActionContext;

import java.awt.event.ActionEvent;

/**
 * Action to insert flickr image.
 */
public class DrawingInsertFlickrImage extends EditorAction {

	/**
	 * There is no getState override, so the inherited state applies.
	 */
	public DrawingInsertFlickrImage() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // Do the real action by delegating to the document's similar action
        ActionContext context = getActionContext(evt);
        // Both permissions are always true when inserting into the document view.
        boolean allowedToChangeDocument = true;
        boolean allowedToUpdateUI = true;
        // Delegate the action over
        FlickrImages.insert(context.getEditorState().getEditorView(), allowedToChangeDocument, allowedToUpdateUI);
    }
}
