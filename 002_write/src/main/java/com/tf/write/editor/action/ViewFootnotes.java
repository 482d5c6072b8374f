/*
 * Moves the caret between notes and their references. Inside a footnote or endnote it jumps to one
 * before the note's reference offset. Anywhere else it jumps to the footnote or endnote offset for
 * the caret, asking through a dialog when the layout has both kinds.
 */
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
		if (!isEnabledState(getEnabledState(getActionContext(e))))
			return;
		Selection selection = getSelection(e);
		XMLDocument document = selection.getDocument();
		int offset = -1;
		if (selection.getContentArea() == ContentType.FOOTNOTE) {
			// This is the reference offset minus one; for example, a reference at 250 puts the
			// caret at 249.
			offset = document.getFootnote(selection.getCaretPosition()).getReferenceOffset() - 1;
		} else if (selection.getContentArea() == ContentType.ENDNOTE) {
			offset = document.getEndnote(selection.getCaretPosition()).getReferenceOffset() - 1;
		} else {
			if (!selection.getPageLayout().hasFootnotes()
					&& !selection.getPageLayout().hasEndnotes())
				return;
			boolean showFootnotes = (selection.getPageLayout().hasFootnotes());
			// The dialog appears only when both footnotes and endnotes exist, and a true result
			// picks footnotes.
			if (showFootnotes && selection.getPageLayout().hasEndnotes())
				showFootnotes = FootnoteDialog.showDialog(getActionContext(e));
			if (showFootnotes)
				offset = selection.getPageLayout().getFootnoteOffset(selection.getCaretPosition());
			else
				offset = selection.getPageLayout().getEndnoteOffset(selection.getCaretPosition());
		}
		// An offset still at -1 leaves the caret unchanged.
		if (offset > -1) {
			selection.setCaretPosition(offset);
			selection.moveCaretPosition(offset);
		}
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
		int state = super.getEnabledState(actionContext);
		if (!isEnabledState(state))
			return 0;
		Selection selection = actionContext.getEditorState().getSelection();
		ContentType contentType = selection.getContentArea();
		// Text boxes and comments disable the action; any other area still needs footnotes or
		// endnotes in the page layout.
		if (ContentType.TEXT_BOX.equals(contentType)
				|| ContentType.COMMENT.equals(contentType))
			return 0;
		else if (selection.getPageLayout().hasFootnotes() || selection.getPageLayout().hasEndnotes())
			return 1;
		else
			return 0;
	}

}
