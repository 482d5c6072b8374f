/*
 * Unlocks fields by configuring and running the FieldLockAction found under "FieldUnlock" in mode
 * 1. It walks from the action context to the editor view, its selection and that selection's
 * document, returning with no message if any is null, then gives the action context to the model
 * action before running it.
 */
package com.tf.write.editor.action;

import com.tf.write.DocumentSession;
import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.FieldLockAction;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

/**
 * An action for unlocking fields.
 *
 */
public class FieldUnlock extends AbstractActionDelegate {

    public FieldUnlock() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActionContext context = getActionContext(evt);
        DocumentSession docSession = context.getEditorState().getEditorView();
        if (docSession == null) {
            return;
        }

        Selection textSelection = docSession.getSelection();
        if (textSelection == null) {
            return;
        }

        // The document is only tested here; it is not used further.
        XMLDocument xmlDocument = textSelection.getDocument();
        if (xmlDocument == null) {
            return;
        }

        // Do the real action by delegating to the document's similar action
        ModelActionMap actionMap = (ModelActionMap) textSelection.getActionMap();
        // The action is cast to FieldLockAction, the same class FieldLock drives with mode 0; both
        // send the command "FieldLockUnlock".
        FieldLockAction fieldUnlockAction = (FieldLockAction) actionMap.getAction("FieldUnlock");
        fieldUnlockAction.setEditorKit(context);
        // Mode 1 is the only setting that separates this call from a lock, so it must be set
        // before actionPerformed runs.
        fieldUnlockAction.setMode(1);
        fieldUnlockAction.actionPerformed(new ActionEvent(
            textSelection, ActionEvent.ACTION_PERFORMED, "FieldLockUnlock"));
    }
}
