package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * This action is for document heading1 toolbar button
 *  
 */
public class ApplyHeading1 extends AbstractActionDelegate {

    public ApplyHeading1() {
        super();
    }

    /**
     * this is called when heading button is pressed.
     */
    public void actionPerformed(ActionEvent e) {
        // Rechecks availability, so a press while getState returns 0 does nothing.
        if (!isEnabledState(getEnabledState(getActionContext(e))))
            return;

        Selection selection = getSelection(e);
        ModelActionMap am = (ModelActionMap) selection.getActionMap();

        // With no editor action map, DebugLog reports a failed check when enabled; either way
        // nothing is applied.
        if (am == null) {
            if (DebugLog.enabled) {
                DebugLog.check(false);
            }
            return;
        }
        // Delegates to the editor's PromoteHeading1 action.
        Action action = am.getAction("PromoteHeading1");
        action.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED,
                "PromoteHeading1"));

        // Remove all text decorate attributes in selection attributes
        SwingUtilities.invokeLater(new Runnable() {
            // Deferred with invokeLater, so the clearing runs after events already queued by the
            // heading action.
            public void run() {
                am.getDecorationHandler().clear(selection);
                am.getAttributeHandler().clear(selection);
            }
        });
    }

    /**
     * Returns 1 when available. Returns 0 if the base state is unavailable or the selection type
     * is 9 or 10. The selected bit is never set.
     */
    public int getEnabledState(ActionContext ctx) {
        int ret = 0;
        if (!isEnabledState(super.getEnabledState(ctx))) {
            return ret;
        }

        Selection selection = ctx.getEditorState().getSelection();
        int selectionType = selection.getSelectionType();
        if (selectionType == 9 || selectionType == 10) {
            return 0;
        }

        // available
        ret |= 1;

        return ret;
    }
}
