package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.model.Selection;

import java.awt.event.ActionEvent;

/**
 * Action to cancel drawing selections.
 */
public class DrawingCancel extends EditorAction {

    public DrawingCancel() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActionContext context = getActionContext(evt);
        Selection selection = getSelection(evt);

        // Remember the previous selection type
        int lastSelType = selection.getSelectionType();
        // Do reset selection
        if (selection.getSelectionStart() != selection.getSelectionEnd()) {
            selection.setCaretPosition(selection.getCaretPosition());
        }
        // Close the preview if it is showing
        if (selection.isPreviewMode()) {
            // Preview mode takes priority, so the drawing cancel below never runs while a preview
            // is showing.
            context.getActionTable().get("PreviewClose").actionPerformed(evt);
        } else if (selection.isDrawingSelected() || lastSelType == 10 || lastSelType == 9) {

            // Cancel the drawing selection
            context.getEditorState().getEditorView().getActionMap().get("DrawingCancel").actionPerformed(new ActionEvent(
                selection, ActionEvent.ACTION_PERFORMED, "DrawingCancel"));

            // Repaints the visible area after the drawing selection is cancelled.
            selection.repaint(selection.getVisibleRect());

            if (lastSelType == 10 || lastSelType == 9) {
                // Only for selection types 9 and 10: the position is set to itself and the cursor is
                // then moved by 1.
                selection.setCaretPosition(selection.getCaretPosition());
                selection.setCaretPosition(Math.min(selection.getCaretPosition() + 1, selection.getDocument().getLength()));
            }
        }
    }

    /**
     * This class has no getState override and reports itself as always enabled.
     */
    public boolean isAlwaysEnabled() {
        return true;
    }
}
