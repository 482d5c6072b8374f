/*
 * Removes the hyperlink field at the selection and keeps its text. Inside one beginEdit/endEdit
 * pair it resets the field text's style to "Default Paragraph Font" and runs the model's
 * "FieldUnlink" action with the caret at the field start. It then restores the original selection
 * through Positions that follow the edits. getEnabledState allows this only for an editable,
 * single-range selection of a type other than 7, 9 or 10 with a current field, subject to a
 * field-type test on the FIELD element at the selection start.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Attributes;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.Selection;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.HyperlinkField;

import java.awt.event.ActionEvent;

import javax.swing.text.Position;

/**
 * 하이퍼링크를 제거한다.
 */
public class RemoveHyperlink extends EditorAction {

  @Override
  public void actionPerformed(ActionEvent evt) {
    if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
        return;
		}
					
		ActionContext context = getActionContext(evt);
		Selection selection;
		selection = context.getEditorState().getSelection();
		ModelActionMap actionMap;
		XMLDocument document = selection.getDocument();
		try {
	    HyperlinkField hyperlinkField = context.getEditorState().getSelection().getCurrentField();
	    document.beginEdit(selection.getSelectionStart());
	    if (hyperlinkField != null) {
	      // Positions are created before the document changes, so the restored selection follows
	      // text added or removed by the style change and the unlink instead of using stale
	      // offsets.
	      Position startPos = selection.getDocument().createPosition(selection.getSelectionStart());
	      Position endPos = selection.getDocument().createPosition(selection.getSelectionEnd());
	      // The caret is moved to the field start before FieldUnlink runs; the select call at the
	      // end puts the original selection back.
	      selection.setCaretPosition(hyperlinkField.getStartOffset());
	      Attributes atts = new Attributes();
	      javax.swing.text.Style defaultFont = document.getFormats().getStyle("Default Paragraph Font"); 
	      atts.addAttribute(ElementUtil.STYLE, defaultFont);
	      // The length is end minus start, so a field spanning offsets 30 to 42 is restyled over
	      // 12 characters.
	      document.setCharacterAttributes(hyperlinkField.getStartOffset(), hyperlinkField.getEndOffset()-hyperlinkField.getStartOffset(), atts, false);
	      actionMap = (ModelActionMap)selection.getActionMap();
	      actionMap.getAction("FieldUnlink").actionPerformed(
                new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "FieldUnlink"));
	      selection.select(startPos.getOffset(), endPos.getOffset());
	    } else if (DebugLog.enabled) {
	      // Without a current field nothing is changed, and the edit pair still opens and closes.
	      DebugLog.check(false);
	    }
		}catch (LayoutException le) {
			le.printStackTrace();
			return;
		}finally {
			document.endEdit();
		}
  }
  
  @Override
  public int getEnabledState(ActionContext actionContext) {
		
		if (!isEnabledState(super.getEnabledState(actionContext))) {
			return 0;
		}
		
  	Selection selection = actionContext.getEditorState().getSelection();
  	Element element = selection.getDocument().getElement(selection.getSelectionStart(), XML.Tag.FIELD);
  	boolean isHyperlinked = (element!=null?(ElementUtil.getFieldType(element.getAttributes())==7):false);
  	boolean isDrawingSelection = (selection.getSelectionType()==9||selection.getSelectionType()==10);
  	if (!isHyperlinked&&!(isDrawingSelection||selection.isEditable()==false) 
  			&& selection.getSelectionType()!=7 
  			&& selection.hasMultipleRanges()==false 
  			&& actionContext.getEditorState().getSelection().getCurrentField()!=null)
  	{
  		return 1;
  	}
  	return 0;
  }
}
