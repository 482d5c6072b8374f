/*
 * Forwards a double-underline request to the document model's "DoubleUnderline" action once the
 * action is found enabled. getEnabledState first defers to the base class and then sets bit 0 only
 * when the selection type is neither 9 nor 10. actionPerformed recomputes that state itself before
 * delegating, so a firing while disabled changes nothing.
 */
package com.tf.write.editor.action;

import com.tf.write.DocumentSession;
import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action to apply a double underline to the target font.
 */
public class DoubleUnderline extends AbstractActionDelegate {

    public DoubleUnderline() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // The state is evaluated again at fire time; a result of 0 returns before the document is
        // touched.
        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        DocumentSession docSession = getEditorView(evt);
        Selection selection = docSession.getSelection();

        // Do the real action by delegating to the document's similar action
        ModelActionMap actionMap = (ModelActionMap) selection.getActionMap();
        // The model action is looked up by name; the event handed on has the selection as its
        // source and "font-double-underline" as its command.
        Action actionToUse = actionMap.getAction("DoubleUnderline");
        actionToUse.actionPerformed(new ActionEvent(
            selection, ActionEvent.ACTION_PERFORMED, "font-double-underline"));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        if (!isEnabledState(super.getEnabledState(context))) {
            return 0;
        }

        int newFormattingState = 0x0;

        Selection selection = context.getEditorState().getSelection();
        // Types 9 and 10 leave the state at 0 and any other type gives 1, e.g. type 2 gives 1 and
        // type 10 gives 0; no bit 1 is ever set, so the state does not say whether the text is
        // already double-underlined.
        if (selection.getSelectionType() != 10 &&
            selection.getSelectionType() != 9) {

            newFormattingState |= 1;
        }

        return newFormattingState;
    }

    public boolean isAlwaysEnabled() {
        return true;
    }
}
