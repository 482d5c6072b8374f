package com.tf.write.editor.action;

import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ConfigManager;
import com.tf.common.manager.EventLogger;
import com.tf.write.EditorView;
import com.tf.write.EditorAction;
import com.tf.write.ActionContext;
import com.tf.write.WindowRegistry;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Selection;
import com.tf.write.util.FileHelper;
import com.tf.write.viewer.action.Save;
import com.tf.write.viewer.ui.dlg.SaveConfirmDialog;

import java.awt.event.ActionEvent;

/**
 * An action to exit the application.
 *
 */
public class Exit extends EditorAction {
    /** For serialization */
    private static final long serialVersionUID = -1503194804150717624L;

    /**
     * FORCE_CLOSE is always the opposite of ALLOW_CLOSE, which makes it false.
     */
    public static final boolean ALLOW_CLOSE = true;
    public static final boolean FORCE_CLOSE = !ALLOW_CLOSE;

    public Exit() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Check permission
        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        // First check to see if we need to prompt for the closing of a
        // changed document, if so then enter the prompt
        ActionContext editor = getActionContext(evt);
        // With no editor in the event, every registered editor is asked in registry order, and the
        // first one that returns false stops the exit.
        if (editor == null) {
            // No specific editor supplied - prompt for all the open documents
            String[] uniqueIDList = WindowRegistry.getIds();
            if (uniqueIDList != null) {
                for (int i = 0; i < uniqueIDList.length; i++) {
                    // Ids that no longer map to an editor are skipped.
                    editor = WindowRegistry.getEditor(uniqueIDList[i]);

                    // If editor could be found, then use it to confirm
                    // close
                    if (editor != null) {
                        // If any of the confirmClose call returns false
                        // then stop
                        if (!confirmClose(editor)) // End closing process
                        {
                            return;
                        }
                    }
                }
            }
        } // End of if upper block
        else {
            // Prompt for saving of the file on this editor
            if (!confirmClose(editor)) // End the closing process
            {
                return;
            }

            String[] uniqueIDList = WindowRegistry.getIds();
            if (uniqueIDList != null) {
                for (int i = 0; i < uniqueIDList.length; i++) {
                    ActionContext other = WindowRegistry.getEditor(uniqueIDList[i]);

                    // If editor could be found and it is not the same as the editor
                    // in focus then we have another document to prompt about
                    if (other != null && !other.equals(editor)) {
                        // If any of the confirmClose call returns false
                        // then stop
                        if (!confirmClose(other)) // End closing process
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Exit is not available when the configuration manager reports an embedded run.
     */
    @Override
    public int getEnabledState(ActionContext context) {
        // Exit is unavailable when running embedded.
        if (ConfigManager.isEmbedded()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * - This method will confirm Kong#requestClose() to process.
     * 
     * @param editor
     * @return false when the preview was closed instead of the window, or when the save prompt
     *         was cancelled or the save failed, so the exit stops.
     */
    public static boolean confirmClose(ActionContext editor) {
        // The editor must also be a Kong, or this cast throws.
        KongWindow kongWindow = ((Kong) editor).getKongWindow();
        EditorView docSession = editor.getEditorState().getEditorView();
        // Without a session or a document there is nothing to save, so the window closes without a
        // prompt.
        if (docSession == null) {
            kongWindow.requestClose();
            return true;
        }

        DocumentModel document = (DocumentModel) docSession.getSelection().getActionMap();
        if (document == null) {
            kongWindow.requestClose();
            return true;
        }

        Selection selection = docSession.getSelection();
        // In preview mode only the preview is closed. Returning false stops the caller's loop, and
        // the window stays open.
        if (selection.isPreviewMode()) {

            editor.getActionTable().get("PreviewClose").actionPerformed(
                new ActionEvent(docSession.getSelection(), ActionEvent.ACTION_PERFORMED, "PreviewClose"));

            return false;
        }

        // check if document has been modified
        if (document.isModified()) {
            // This editor's window is activated before the save prompt, so the prompt shows over
            // the document it asks about.
            WindowRegistry.activate(editor);

            // Query for saving changes and obtain user's action
            int action = SaveConfirmDialog.ask(editor, docSession.getFilePath());

            // Trap the three options - cancel, yes or no (save or don't save)
            if (action == 0) {
                // Do the save according to file status
                if (!new Save().saveDocument(editor)) return false;
            } else if (action != 1) {
                return false;
            }
        }

        // Otherwise log the close of a document that needs recovery
        else if (document.needsRecovery() && !DebugLog.enabled) {

            // This is logged only for unmodified documents that need recovery, and never while
            // DebugLog is active.
            EventLogger.log("@@TFWRITE@@");

            String sessionID = "";
            if (!docSession.isUntitled()) {
                docSession.getFilePath();
            } else {
                FileHelper.getDisplayName(docSession.getFilePath());
            }
        }

        kongWindow.requestClose();
        return true;
    }
}
