package com.tf.write.editor.action;

import com.tf.write.DocumentSession;
import com.tf.write.ActionContext;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Selection;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action to set the target paragraphs' line spacing as double-spaced
 */
public class DoubleLineSpacing extends AbstractActionDelegate {

    public DoubleLineSpacing() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // The state is checked again here, so a call that reaches this action while it is disabled
        // does nothing.
        if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
            return;
        }

        DocumentSession docSession = getEditorView(evt);
        Selection selection = docSession.getSelection();

        // Do the real action by delegating to the document's similar action - LineSpacingAction
        ModelActionMap actionMap = (ModelActionMap) selection.getActionMap();
        // The map is looked up by "DoubleLineSpacing", but the delegated event carries
        // "LineSpacingAction" as its command and the selection as its source.
        Action actionToUse = actionMap.getAction("DoubleLineSpacing");
        actionToUse.actionPerformed(new ActionEvent(
            selection, ActionEvent.ACTION_PERFORMED, "LineSpacingAction"));
    }

    /**
     * Returns the bit-flag state of this action.
     */
    @Override
    public int getEnabledState(ActionContext context) {

        if (!isEnabledState(super.getEnabledState(context))) {
            return 0;
        }

        Selection selection = context.getEditorState().getSelection();

        // Selections of these document types cannot set the line-spacing
        if (selection.getSelectionType() == 10 ||
            selection.getSelectionType() == 9) {

            return 0;
        }

        // Calculate the line spacing percentage of the current paragraph attributes
        int lineSpacingPercentage = com.tf.write.model.ElementUtil.getLineSpacing(context.getEditorState().getSelection().getParagraphAttributes()) * 100 / 240;
        int lsUnit = com.tf.write.model.ElementUtil.getLineSpacingUnit(context.getEditorState().getSelection().getParagraphAttributes());

        // Compose the formatting bit-flag states and return
        int newFormattingState = 0x0;

        // Bit01: Bit indicating that the paragraph is double-spaced
        if (lsUnit == 0
            && lineSpacingPercentage == 200) {
            // Bit 2 is set only when the unit is 0 and the percentage is exactly 200, so the
            // result is 3 when double-spaced and 1 otherwise.
            newFormattingState |= 2;
        }

        // Bit00: Indicating that the paragraph line spacing can be changed
        newFormattingState |= 1;

        return newFormattingState;
    }

    public boolean isAlwaysEnabled() {
        return true;
    }
}
