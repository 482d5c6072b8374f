package com.tf.write.editor.action;

import com.tf.common.manager.ConfigManager;
import com.tf.write.ActionContext;
import com.tf.write.EditorView;
import com.tf.write.model.DocumentModel;
import com.tf.write.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the changed document of a window into the recovery folder
 * ({@code <recovery>/<name>.wbf}), from where it can be recovered after a crash.
 */
public class WriteAutoSaver {

    private final ActionContext context;

    public WriteAutoSaver(ActionContext context) {
        this.context = context;
    }

    /** The recovery file of the view: by file name, or by view for a new document. */
    public static File getRecoveryFile(EditorView view) {
        String name = view.isUntitled()
                ? FileHelper.getDisplayName(null) + "-" + Integer.toHexString(System.identityHashCode(view))
                : FileHelper.getDisplayName(view.getFilePath());
        return new File(ConfigManager.getInstance().getRecoveryPath(), name + ".wbf");
    }

    /**
     * Writes the document if it has unsaved changes.
     *
     * @return the recovery file's path, or null if nothing was written
     */
    public String save() {
        EditorView view = getView();
        if (view == null || !((DocumentModel) view.getSelection().getActionMap()).isModified()) {
            return null;
        }
        File file = getRecoveryFile(view);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                view.getSelection().getDocument().save(out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Removes the recovery file of the document: it was saved or its changes dropped. */
    public void clear() {
        EditorView view = getView();
        if (view != null) {
            getRecoveryFile(view).delete();
        }
    }

    private EditorView getView() {
        return context.getEditorState() == null ? null : context.getEditorState().getEditorView();
    }
}
