package com.tf.write.api;

import com.tf.common.api.DocumentHandle;
import com.tf.write.EditorView;
import com.tf.write.WindowRegistry;
import com.tf.write.WriteEditor;
import com.tf.write.editor.action.WriteAutoSaver;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.Save;
import com.tf.write.viewer.ui.dlg.SaveConfirmDialog;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * Questions about a Write window for its delegate: its document, whether it is being edited or
 * previewed, and whether it may close.
 */
public class WriteApi {

    private WriteApi() {
    }

    private static EditorView getView(WriteEditor ed) {
        return ed.getEditorState() == null ? null : ed.getEditorState().getEditorView();
    }

    /** The window's document, or null. */
    public static DocumentHandle getDocumentHandle(WriteEditor ed) {
        return (DocumentHandle) getView(ed);
    }

    /** Whether a text box (an editor other than the document's own) has the focus. */
    public static boolean isEditing(WriteEditor ed) {
        EditorView view = getView(ed);
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return view != null && focus instanceof Selection && focus != view.getSelection()
                && ed.isAncestorOf(focus);
    }

    /** Whether the print preview is shown. */
    public static boolean isPreviewing(WriteEditor ed) {
        EditorView view = getView(ed);
        return view != null && view.getSelection().isPreviewMode();
    }

    /**
     * Asks to save the changes of the window's document, and saves them if so.
     *
     * @return true if the window may close (saved or changes dropped), false on cancel or a
     *         failed save
     */
    public static boolean confirmClose(WriteEditor ed) {
        EditorView view = getView(ed);
        if (view != null && ((DocumentModel) view.getSelection().getActionMap()).isModified()) {
            WindowRegistry.activate(ed);
            int answer = SaveConfirmDialog.ask(ed, view.getFilePath());
            if (answer == 2 || answer == 0 && !new Save().saveDocument(ed)) {
                return false;
            }
        }
        new WriteAutoSaver(ed).clear();
        return true;
    }
}
