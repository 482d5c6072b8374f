/*
 * Locks fields by configuring and running the model's FieldLockAction in mode 0. It walks from the
 * action context to the editor view, its selection and that selection's document, returning with
 * no message if any of them is null, then gives the action context to the model action before
 * running it.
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
 * An action for locking field.
 *
 */
public class FieldLock extends AbstractActionDelegate {

    public FieldLock() {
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

        // The document is not used past this test; it only makes sure a document is attached
        // before the lock runs.
        XMLDocument xmlDocument = textSelection.getDocument();
        if (xmlDocument == null) {
            return;
        }

        // Do the real action by delegating to the document's similar action
        ModelActionMap actionMap = (ModelActionMap) textSelection.getActionMap();
        // Lock and unlock both send the command "FieldLockUnlock", so mode 0 set here is what
        // marks this as a lock; the editor kit and the mode are set on the action object before
        // actionPerformed runs.
        FieldLockAction fieldLockAction = (FieldLockAction) actionMap.getAction("FieldLock");
        fieldLockAction.setEditorKit(context);
        fieldLockAction.setMode(0);
        fieldLockAction.actionPerformed(new ActionEvent(
            textSelection, ActionEvent.ACTION_PERFORMED, "FieldLockUnlock"));
    }
}
