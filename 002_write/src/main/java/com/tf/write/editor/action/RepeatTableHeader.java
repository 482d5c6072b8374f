/*
 * Toggles the repeat-header attribute on the first row of the innermost table containing the
 * selection start. findInnermostTable steps three levels down toward the offset and recurses when
 * the element it reaches is another table. The toggle happens only when the offset lies in row
 * index 0 of that table. getEnabledState uses the same lookup and returns 3 when the first row
 * already repeats, 1 when it does not, and 0 in every other case.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.Attributes;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * 커서가 있는 표의 첫 행에 머리글 행 반복을 켜거나 끈다.
 * 중첩된 표는 재귀함수로 가장 안쪽 표를 찾아서 작업을 한다.
 */
public class RepeatTableHeader extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent evt) {
		
		if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
			return;
		}
			
      Selection selection = getSelection(evt);
      final XMLDocument document = selection.getDocument();
      
      int offset = selection.getSelectionStart();
      
      Element element = document.getElement(offset, XML.Tag.TABLE);
      if (element != null) {
      	// This returns the innermost table element that contains the offset.
      	Element innermostTable = findInnermostTable(element, offset);
      	
      	// This is the index of the child holding the offset; a caret in the second row gives 1,
      	// and nothing is changed.
      	int index = innermostTable.getElementIndex(offset);
      	if(index == 0) {
      		Element firstRow = innermostTable.getElement(index);
          Attributes atts = new Attributes();
        	// The current value is read and its inverse written, applied over length 1 at the
        	// row's start offset.
        	ElementUtil.setRepeatHeader(atts, !ElementUtil.isRepeatHeader(firstRow.getAttributes()));
        	document.applyElementAttributes(firstRow.getStartOffset(), 1, atts, false);
      	}
      }
  }
  
	/**
	 * Takes three child steps toward the offset from the given table. If the element reached is a
	 * TABLE, the search continues from it; otherwise the table passed in is returned. For a table
	 * nested in a cell of an outer table, the third step lands on the inner table, which is then
	 * searched the same way.
	 */
	private static Element findInnermostTable(Element element, int offset) {
		Element child = element.getElement(element.getElementIndex(offset));
		child = child.getElement(child.getElementIndex(offset));
		child = child.getElement(child.getElementIndex(offset));
		XML.Tag tag = child.getTag();
	  if (tag == XML.Tag.TABLE) {
	  	return findInnermostTable(child, offset);
	  }
	  return element;
	}

	@Override
	public int getEnabledState(ActionContext actionContext) {
  	if (!isEnabledState(super.getEnabledState(actionContext))) {
			return 0;
		}
		
		Selection selection = actionContext.getEditorState().getSelection();
		if (selection.getSelectionType() == 10 
				|| selection.getSelectionType() == 9)
		{
			return 0;
		}
		// The table lookup runs only when isInTable is true, and its result goes straight into
		// findInnermostTable.
		if (actionContext.getEditorState().getSelection().isInTable()) {
			int offset = selection.getSelectionStart();
			XMLDocument document = selection.getDocument();
			Element table = findInnermostTable(document.getElement(offset, XML.Tag.TABLE), offset);
			int index = table.getElementIndex(offset);
        	
			// Only a selection in the first row gets a nonzero state, with 3 and 1 telling the on
			// and off states apart.
			if (index == 0) {
					Element firstRow = table.getElement(index);
					if (ElementUtil.isRepeatHeader(firstRow.getAttributes())) {
						return 3;
					} else {
						return 1;
					}
			}
		}
		return 0;
	}
}
