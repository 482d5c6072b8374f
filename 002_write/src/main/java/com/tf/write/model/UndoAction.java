/*
 * Undoes or redoes one edit through the document's UndoManager, the direction fixed at
 * construction; with no document, or nothing to undo or redo, it does nothing.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

/**
 * Undoes (or redoes) the last edit of the editor's document.
 */
public class UndoAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private final boolean redo;

    public UndoAction(String name, boolean redo) {
        super(name);
        this.redo = redo;
    }

    public void actionPerformed(ActionEvent e) {
        XMLDocument doc = getDocument(getEditor(e));
        if (doc == null) {
            return;
        }
        UndoManager undo = doc.getUndoManager();
        // If the chosen direction is unavailable, neither branch runs, so a redo action never
        // falls back to undoing.
        if (redo && undo.canRedo()) {
            undo.redo();
        } else if (!redo && undo.canUndo()) {
            undo.undo();
        }
    }
}
