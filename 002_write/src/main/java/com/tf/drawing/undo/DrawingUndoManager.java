package com.tf.drawing.undo;

import javax.swing.undo.UndoManager;

/**
 * The undo history of one document: text edits and drawing edits (anchors and their shapes)
 * alike, since drawings live in the document.
 */
public class DrawingUndoManager extends UndoManager {
}
