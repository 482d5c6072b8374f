/*
 * Forwards a blank-field insertion to the document model's "FieldBlankInsert" action, using the
 * current selection as the event source. actionPerformed makes no enabled-state check of its own,
 * so the model action runs whenever this one fires.
 */
package com.tf.write.editor.action;

import com.tf.write.DocumentSession;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * An action for inserting blank fields.
 *
 */
public class FieldBlankInsert extends AbstractActionDelegate {

    public FieldBlankInsert() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        DocumentSession docSession = getEditorView(evt);
        Selection selection = docSession.getSelection();

        // Do the real action by delegating to the document's similar action
        ModelActionMap actionMap = (ModelActionMap) selection.getActionMap();
        // The lookup key and the forwarded command string are both "FieldBlankInsert" and must
        // match an entry in the model's action map.
        Action actionToUse = actionMap.getAction("FieldBlankInsert");
        actionToUse.actionPerformed(new ActionEvent(
            selection, ActionEvent.ACTION_PERFORMED, "FieldBlankInsert"));
    }
}
