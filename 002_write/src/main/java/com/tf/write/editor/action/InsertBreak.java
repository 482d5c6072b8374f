/*
 * Opens the break dialog, telling it whether either end of the selection lies in an endnote or
 * footnote. The action is enabled only in the main document, only for selection types other than 3
 * to 7, 9 and 10, only when the selection start is outside an endnote, and only when the paragraph
 * there has no frame.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.InsertBreakDialog;
import com.tf.write.model.ContentType;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * Inserts a new break.
 */
public class InsertBreak extends EditorAction
{
	public InsertBreak()
	{

	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The enabled state is checked again, so nothing opens while it is 0.
		if (!isEnabledState(getEnabledState(getActionContext(e)))) {
			return;
		}
		
		Selection sel = getSelection(e);
		XMLDocument doc = sel.getDocument();
		int selStart = sel.getSelectionStart();
		int selEnd = sel.getSelectionEnd(); 
		// Both ends are tested, so a selection that only starts or only ends in a note still
		// counts.
		boolean inEndnote = doc.getEndnote(selStart) != null || doc.getEndnote(selEnd) != null;

		boolean inFootnote = (doc.getFootnote(selStart) != null || doc.getFootnote(selEnd) != null);
		InsertBreakDialog
			.showDialog(getActionContext(e), inEndnote || inFootnote);
	}
	
	@Override
	public int getEnabledState(ActionContext container) {
		if (!isEnabledState(super.getEnabledState(container))) {
			return 0;
		}
		Selection sel = container.getEditorState().getSelection();
		ContentType contentType = sel.getContentArea();
		int selectionType = sel.getSelectionType();
		if (!ContentType.MAIN_DOCUMENT.equals(contentType)) {
			return 0;
		}
		switch (selectionType) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
				return 0;
		}
		// Only the selection start is tested for an endnote here; a footnote does not disable the
		// action.
		if (sel.getDocument().getEndnote(sel.getSelectionStart()) != null) {
			return 0;
		}
		
		Element para = null;
		para = sel.getDocument().getElement(sel.getSelectionStart(), XML.Tag.PARAGRAPH); 
		if(para != null){
		    if(ElementUtil.getFrame(para.getAttributes()) != null){
		        return 0;
		    }
		}
		
		return 1;
	}
}
