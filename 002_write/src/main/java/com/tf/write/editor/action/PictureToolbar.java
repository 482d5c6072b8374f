/*
 * Shows or hides control bar 6, cast to DrawingToolBar, and records the new visibility in one of
 * two EditorFlags fields. The static useAlternatePictureToolbar switch picks which field is
 * written. actionPerformed re-checks getEnabledState first, so a press from a stale menu item or
 * button does nothing. getEnabledState returns 1 only for selection type 9 or 10 with a single
 * range, where the drawing element at the first cell range's start holds a shape that is a picture
 * type or has FILL_PICTURE set; every other case returns 0.
 */
package com.tf.write.editor.action;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingToolBar;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.EditorFlags;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.TableCellRange;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * 사진 툴바 보여주게 한다.
 */
public class PictureToolbar extends EditorAction {

	@Override
	public void actionPerformed(final ActionEvent evt) {
		
		if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
			return;
		}
		
    final DrawingToolBar toolBar = (DrawingToolBar) getActionContext(evt).getControlBar(6);
    
    final EditorFlags flags = getActionContext(evt).getEditorFlags();

    // The new state is the inverse of isShowing, so a bar that is hidden, or whose window is not
    // on screen, is turned on.
    final boolean visible = !toolBar.isShowing();

    // Only one flag is written per press and the other keeps its old value; PreviewClose reads
    // pictureToolbarVisible to decide whether to reopen the bar.
    if (EditorFlags.useAlternatePictureToolbar == true) {
    	flags.alternatePictureToolbarVisible = visible;
    } else {
    	flags.pictureToolbarVisible = visible;
    }

    toolBar.setVisible(visible);
  }

  public boolean isAvailable() {
    return true;
  }
  
  @Override
  public int getEnabledState(ActionContext actionContext) {
  	
  	if (!isEnabledState(super.getEnabledState(actionContext))) {
			return 0;
		}

    Selection selection = actionContext.getEditorState().getSelection();
    XMLDocument document = selection.getDocument();
    final TableCellRange[] range = selection.getCellRanges();
    int selType = selection.getSelectionType();
    
    if (selType == 10 || selType == 9) {
    	
      // Multiple ranges are rejected here, so range[0] below is the only range there is.
      if (selection.hasMultipleRanges()) {
        return 0;
      }
    	
    	// The shape comes from the DRAWING element found at the start offset of the first cell
    	// range.
    	DrawingShape shape = ElementUtil.getShape(
    			document.getElement(range[0].getStart(), XML.Tag.DRAWING).getAttributes());
    	if (shape != null) {
    		if (ShapeTypeUtil.isPicture(shape.getShapeType())
    				|| shape.getProperties().getBoolean(ShapeProperties.FILL_PICTURE)) {
    			return 1;
    		}
    	}
    }
  	return 0;
  }
}
