package com.tf.write.editor.action;

import com.tf.write.DocumentSession;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.FieldUpdateAction;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * An action for updating fields.
 *
 */
public class FieldUpdate extends AbstractActionDelegate {

    public FieldUpdate() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        DocumentSession docSession = getEditorView(evt);
        Selection selection = docSession.getSelection();

        // Do the real action by delegating to the document's similar action
        ModelActionMap actionMap = (ModelActionMap) selection.getActionMap();
        Action actionToUse = actionMap.getAction("FieldUpdate");
        ActionEvent newActionEvent = new ActionEvent(
            selection, ActionEvent.ACTION_PERFORMED, "FieldUpdate");

        // Pass the editor kit to the field action
        FieldUpdateAction fieldAction = (FieldUpdateAction) actionToUse;
        fieldAction.setEditorKit(getActionContext(evt));
        actionToUse.actionPerformed(newActionEvent);
    }
}
