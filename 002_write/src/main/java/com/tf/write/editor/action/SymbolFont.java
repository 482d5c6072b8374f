/*
 * Applies the Symbol font family to the current selection, once the enabled state allows it, by
 * giving a new font-family action an event whose source is the selection.
 */
package com.tf.write.editor.action;

import com.tf.write.model.FontFamilyAction;
import com.tf.write.viewer.action.AbstractActionDelegate;

import java.awt.event.ActionEvent;

public class SymbolFont extends AbstractActionDelegate
{
    @Override
	public void actionPerformed(ActionEvent e)
    {
        if(!isEnabledState(getEnabledState(getActionContext(e))))
            return;
        // Applies the font family "Symbol" through a font-family action; the selection is the
        // event source.
        FontFamilyAction fontFamilyAction = new FontFamilyAction("FontFamilyAction", "Symbol");
        fontFamilyAction.actionPerformed(new ActionEvent(getSelection(e), ActionEvent.ACTION_PERFORMED, "FontFamilyAction"));
    }

	/**
	 * Reports the action as available in every case.
	 */
	public boolean isAvailable()
    {
        return true;
    }

    public SymbolFont()
    {
    }
}
