package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.Attributes;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.StyleDefinition;
import com.tf.write.model.TableModel;
import com.tf.write.model.XML$Tag;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.HyperlinkField;

import java.awt.event.ActionEvent;

import javax.swing.text.Position;

/**
 * 하이퍼링크를 제거한다.
 */
public class RemoveHyperlink extends EditorAction {

  /**
   * Removes the hyperlink field at the caret, resets its character style to "Default Paragraph
   * Font" and restores the selection.
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
        return;
		}
					
		ActionContext context = getActionContext(evt);
		Selection selection;
		selection = context.getViewManager().getActiveView().getSelection();
		ActionMap2 actionMap2;
		XMLDocument document = (XMLDocument)selection.getTextDocument();
		try {
	    HyperlinkField hyperlinkField = context.getEditControllers().getFieldController().getCurrentField();
	    // All changes form one edit; the finally block always ends it, even on LayoutException.
	    document.beginEdit(selection.getStartOffset());
	    if (hyperlinkField != null) {
	      // Positions are taken before the edit so the old selection follows any offset shifts the
	      // unlink causes.
	      Position startPos = selection.getTextDocument().getPosition(selection.getStartOffset());
	      Position endPos = selection.getTextDocument().getPosition(selection.getEndOffset());
	      // The caret goes to the field start first, so FieldUnlink acts on this field.
	      selection.setCaretOffset(hyperlinkField.getStartOffset());
	      Attributes atts = new Attributes();
	      StyleDefinition defaultFont = document.getStyles().getStyle("Default Paragraph Font"); 
	      atts.addAttribute(ElementUtil.CHARACTER_STYLE, defaultFont);
	      // Length is end minus start, e.g. a field from 10 to 25 covers 15 characters.
	      document.applyCharacterAttributes(hyperlinkField.getStartOffset(), hyperlinkField.getEndOffset()-hyperlinkField.getStartOffset(), atts, false);
	      actionMap2 = (ActionMap2)selection.getModel();
	      actionMap2.getAction("FieldUnlink").actionPerformed(
                new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, "FieldUnlink"));
	      selection.setSelectionRange(startPos.getOffset(), endPos.getOffset());
	    } else if (DebugLog.enabled) {
	      DebugLog.assertTrue(false);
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
		
  	Selection selection = actionContext.getViewManager().getActiveView().getSelection();
  	Element element = ((XMLDocument)selection.getTextDocument()).getElement(selection.getStartOffset(), XML$Tag.FIELD);
  	// The caret counts as hyperlinked when the FIELD element there has field type 7; no element
  	// counts as false.
  	boolean isHyperlinked = (element!=null?(ElementUtil.getFieldType(element.getAttributeSet())==7):false);
  	boolean isTableSelection = (selection.getSelectionModel().getSelectionType()==9||selection.getSelectionModel().getSelectionType()==10);
  	// Returns 1 only when every one of these holds at once; otherwise 0.
  	if (!isHyperlinked&&!(isTableSelection||selection.getSelectionModel().isLocked()) 
  			&& selection.getSelectionModel().getSelectionType()!=7 
  			&& ((TableModel)selection.getSelectionModel()).hasMultipleRanges()==false 
  			&& actionContext.getEditControllers().getFieldController().getState()==1)
  	{
  		return 1;
  	}
  	return 0;
  }
}
