package com.tf.write.viewer.ui;

import com.tf.write.EditorView;
import com.tf.write.WriteEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The view mode actions of a window (ViewNormal 10, ViewPrintLayout 11, ViewWeb 12, ViewJS 13),
 * the one of the current document's mode marked selected.
 */
public class ViewModeUtil {

    private static final String[] NAMES = { "ViewNormal", "ViewPrintLayout", "ViewWeb", "ViewJS" };

    private ViewModeUtil() {
    }

    /** Marks none of them selected. */
    public static void initViews(WriteEditor ed) {
        mark(ed, -1);
    }

    public static void updateViews(WriteEditor ed) {
        EditorView view = ed.getEditorState().getEditorView();
        mark(ed, view == null ? -1 : view.getViewMode());
    }

    /** Runs the command's view mode action (if run) and marks the mode selected. */
    public static void selectViewMode(WriteEditor ed, String actionCommand, boolean run) {
        if (run) {
            ed.getActionTable().get(actionCommand).actionPerformed(
                    new ActionEvent(ed, ActionEvent.ACTION_PERFORMED, actionCommand));
        }
        updateViews(ed);
    }

    private static void mark(WriteEditor ed, int mode) {
        for (int i = 0; i < NAMES.length; i++) {
            ed.getActionTable().get(NAMES[i]).putValue(Action.SELECTED_KEY, Boolean.valueOf(mode == 10 + i));
        }
    }
}
