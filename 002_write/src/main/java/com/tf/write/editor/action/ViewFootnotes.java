package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.FootnoteDialog;
import com.tf.write.model.ContentType;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

public class ViewFootnotes extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isEnabledState(getState(getActionContext(e))))
			return;
		Selection selection = getSelection(e);
		XMLDocument xmldocument = (XMLDocument) selection.getDocumentModel();
		int i = -1;
		// In a footnote or endnote the caret goes one before the note's reference offset, so
		// reference 500 gives 499; a note must exist at the caret.
		if (selection.getContentType() == ContentType.FOOTNOTE) {
			i = xmldocument.getFootnote(selection.getOffset()).getReferenceOffset() - 1;
		} else if (selection.getContentType() == ContentType.ENDNOTE) {
			i = xmldocument.getEndnote(selection.getOffset()).getReferenceOffset() - 1;
		} else {
			// In other content the method does nothing when the layout has neither footnotes nor
			// endnotes.
			if (!selection.getPageLayout().hasFootnotes()
					&& !selection.getPageLayout().hasEndnotes())
				return;
			boolean flag = (selection.getPageLayout().hasFootnotes());
			// The dialog is shown only when both kinds exist, and its result picks footnotes
			// (true) or endnotes (false).
			if (flag && selection.getPageLayout().hasEndnotes())
				flag = FootnoteDialog.showDialog(getActionContext(e));
			if (flag)
				i = selection.getPageLayout().getFootnoteOffset(selection.getOffset());
			else
				i = selection.getPageLayout().getEndnoteOffset(selection.getOffset());
		}
		// -1 means no target was found, and the selection is left unchanged.
		if (i > -1) {
			selection.setStartOffset(i);
			selection.setEndOffset(i);
		}
	}

	@Override
	public int getState(ActionContext actioncontext) {
		int i = super.getState(actioncontext);
		if (!isEnabledState(i))
			return 0;
		Selection selection = actioncontext.getEditor().getEditorPane().getSelection();
		ContentType contenttype = selection.getContentType();
		// Disabled in a text box or comment; otherwise enabled only when the layout has footnotes
		// or endnotes.
		if (((Object) ContentType.TEXT_BOX).equals(contenttype)
				|| ((Object) ContentType.COMMENT).equals(contenttype))
			return 0;
		else if (selection.getPageLayout().hasFootnotes() || selection.getPageLayout().hasEndnotes())
			return 1;
		else
			return 0;
	}

}
