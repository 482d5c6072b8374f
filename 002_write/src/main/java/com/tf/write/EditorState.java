package com.tf.write;

import com.tf.write.model.Selection;

/**
 * The document state of a window: its current view and selection (MultiPanel implements it).
 */
public interface EditorState {

	EditorView getEditorView();

	Selection getSelection();
}
