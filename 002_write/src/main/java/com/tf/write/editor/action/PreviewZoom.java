/*
 * Applies a zoom typed or picked in the preview zoom combo box; only JComboBox sources are
 * handled. Changes made while ComboBoxHelper reports the box as adjusting are ignored. The editor
 * item is parsed as an integer percent with the "%" and anything after it dropped, or is taken
 * directly when it is an Integer. Text that is not a number, or a value outside 10 to 500 percent,
 * shows a message and puts the current scale back into the box. A valid value sets the view scale
 * and view mode 0.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.EditorView;
import com.tf.write.util.MessageUtil;
import com.tf.write.viewer.ui.util.ComboBoxHelper;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * 미리보기에 zoom을 조정하는 Action
 */
public class PreviewZoom extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent evt) {
    	
      Object source = evt.getSource();
      
      if (source instanceof JComboBox) {
      	
        JComboBox combo = (JComboBox)source;
        
        if (ComboBoxHelper.isAdjusting(combo)) {
        	return;
        }

        ActionContext appContext = getActionContext(evt);
        if (appContext == null){
            return;
        }
        String scaleString;
        EditorView viewController = appContext.getEditorState().getEditorView();
        if (viewController == null){
          return;
        }
         Object item = combo.getEditor().getItem();
          if (item == null){
            return;
          }
         int scale;
        if(item instanceof String && ((String)item).length() > 0) {
          scaleString = (String)item;

					// For example "50 %" becomes "50", while "abc%" becomes "abc" and fails the
					// parse below.
					if (scaleString.indexOf("%") != -1) {
						scaleString = scaleString.substring(0, scaleString.indexOf("%")).trim();
					}
					
          try {
            scale = Integer.parseInt(scaleString);
          } catch (NumberFormatException ex) {
            MessageUtil.showMessage(null, "IDMS_ERROR_PREVIEW_SCALE_UNIT", new Object[] { "%" }, JOptionPane.INFORMATION_MESSAGE);
            // The current scale is a fraction; 0.755 is written back as "75%" because the cast
            // truncates.
            combo.setSelectedItem(String.valueOf((int)(viewController.getScale() * 100)) + "%");
          	return;
          }
        } else if(item instanceof Integer){
          scale = ((Integer)item).intValue();
        } else {
          return;
        }
        float newScale;

        // For example 250 gives 2.5f and is accepted, while 5 gives 0.05f and is rejected; the
        // bounds 0.1 and 5.0 match the 10 and 500 passed to the message.
        newScale = scale / 100f;
        if(newScale < 0.1f || newScale > 5.0f) {
            MessageUtil.showMessage(null, "IDMS_ERROR_SPIN_VALUE", new Object[] { new Integer(10), new Integer(500) }, JOptionPane.INFORMATION_MESSAGE);
            combo.setSelectedItem(String.valueOf((int)(viewController.getScale() * 100)) + "%");
            return;
        }
        viewController.setScale(scale);
				viewController.setViewMode(0);
      }
    }
}
