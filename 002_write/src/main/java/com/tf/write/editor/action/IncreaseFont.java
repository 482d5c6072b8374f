/*
 * Raises the font size of the selection by one step. With cell ranges, every character run inside
 * them is changed; with none, a FontSizeAction changes the size at the caret. The model stores
 * sizes at twice the value nextFontSize works with, so each read divides by 2 and each write
 * multiplies by 2. Afterwards the toolbar is brought up to date. Usually the action map's updater
 * does this later on the event thread; when the caret sits on a paragraph edge, the new size is
 * set at once.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.EventSource;
import com.tf.write.FontSizeTable;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Attributes;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.FontSizeAction;
import com.tf.write.model.LayoutException;
import com.tf.write.model.ModelAction;
import com.tf.write.model.Selection;
import com.tf.write.model.TableCellRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.util.ToolbarUtil;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * It increases the size of font stepwise
 */
public class IncreaseFont extends EditorAction {
    public IncreaseFont() {
    }
    
    public void actionPerformed(ActionEvent ev) {
		if (!isEnabledState(getEnabledState(getActionContext(ev)))) {
			return;
		}
        Selection sel = getSelection(ev);
        XMLDocument doc = sel.getDocument();

        // Get ActionMap from Selection
        ModelActionMap actionMap = (ModelActionMap) sel.getActionMap();
        TableCellRange[] cellRanges = sel.getCellRanges();
        float fontSize = 1.0F;
        boolean atParagraphEdge = false;
        // Mouse, menu and dialog events step through FontSizeTable; a keyboard event that does not
        // come from a dialog just adds one.
        boolean useSizeTable = !EventSource.isKeyboardEvent(ev) || EventSource.isDialogEvent(ev);
        if (cellRanges != null && cellRanges.length > 0) {
            doc.beginEdit(sel.getSelectionStart());

            for (int i = 0; i < cellRanges.length; i++) {
                int s = cellRanges[i].getStart();
                int e = cellRanges[i].getEnd();

                while (s < e) {
                    Element charStyle = doc.getElement(s, XML.Tag.CHARACTER_RUN);
                    if (charStyle != null) {
                        // Example: a run stored as 24 is read as 12; if the next size is 14, 28 is
                        // written back. A result of -1 leaves the run unchanged.
                        fontSize = nextFontSize(ElementUtil.getFontSize(charStyle.getAttributes()) / 2.0F, useSizeTable);
                        if (fontSize > 0) {
                            int size = (int)(fontSize * 2);
                            Attributes cAttrs = new Attributes();
                            ElementUtil.setFontSize(cAttrs, size);
                            // Only the part of the run that overlaps the current range [s, e) gets
                            // the new size.
                            int runStart = Math.max(charStyle.getStartOffset(), s);
                            int runEnd = Math.min(charStyle.getEndOffset() , e);
                            doc.setCharacterAttributes(runStart, runEnd - runStart, cAttrs, false);
                            ElementUtil.setFontSize(sel.getInputAttributes(), size);
                        }
                        // Jumping to the run's end visits each run once; when no run is found, the
                        // loop steps one offset so it still ends.
                        s = charStyle.getEndOffset();
                    } else {
                        if (DebugLog.enabled) {
                        	DebugLog.check(false);
                        }
                        s++;
                    }
                }
            }
            doc.endEdit();
            // If the edit left the selection without cell ranges, the saved ranges are set again
            // so the same cells stay selected.
            if (sel.getCellRanges() == null || sel.getCellRanges().length == 0) {
                try {
                    sel.setCellRanges(cellRanges);
                } catch (LayoutException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            Element charRun = doc.getElement(sel.getSelectionStart(), XML.Tag.CHARACTER_RUN); // Hit test
            Element paraElem = doc.getElement(sel.getSelectionStart(), XML.Tag.PARAGRAPH); 
            if (charRun != null) {
                int currentSize ; 
                
                // At the paragraph's first offset, or at the offset just before its end, the size
                // comes from the action map's default attributes instead of the run, and the
                // toolbar text is later set directly.
                if(paraElem.getStartOffset() ==sel.getSelectionStart() || paraElem.getEndOffset()-1 ==sel.getSelectionStart()) {
                	
                	currentSize = ElementUtil.getFontSize(actionMap.getDefaultAttributes()); //This is default font size
                	atParagraphEdge = true;
                } else {
                    currentSize = ElementUtil.getFontSize(charRun.getAttributes());
                	atParagraphEdge = false; 
                }
                fontSize = nextFontSize(currentSize / 2.0F, useSizeTable);
                
                if (fontSize > 0) {
                    ModelAction act = new FontSizeAction("SizeAction", (int)(2 * fontSize));
                    act.actionPerformed(new ActionEvent(sel, ActionEvent.ACTION_PERFORMED, 
                            "SizeAction"));
                }
            } else {
                if (DebugLog.enabled) {
                	DebugLog.check(false);
                }
            }
        }
        // fontSize starts at 1.0, so this step runs unless the last computed size was -1; in the
        // range loop it holds the size of the last run processed.
        if (fontSize > 0) {
           if (!atParagraphEdge) {
		        SwingUtilities.invokeLater(new Runnable() {
					public void run() {
	                    actionMap.getToolBarUpdater().update(sel);
					}
		        });
            } else {
				ToolbarUtil.setFontSizeText(getActionContext(ev).getToolBar(), String.valueOf((int)fontSize));
            }
        }
    }
 
    
    /**
     * Gets font size next to current point stepwise
     * 
     * @param currentSize Float : the font size( Unit - point)
     * @param useSizeTable boolean : whether to step through the standard size table
     * @return float : the next font size, or -1 if the current size is above the maximum.
     */
    public static float nextFontSize(float currentSize, boolean useSizeTable) {
       	// Sizes above 1638 give -1, which the callers treat as no change.
       	if (currentSize <= 1638.0F) {
    	    if (useSizeTable){
    	        
	    		// Below the first table entry the size grows by one. From the last entry up,
	    		// size+5 is rounded to the nearest ten: 1638 gives round(164.3)*10 = 1640, which
	    		// is capped to 1638. In between, the first larger table entry is returned.
	    		if ( currentSize +1 < FontSizeTable.SIZES[0]) {
	    		   
	    		    return currentSize +1;
	    		} else if (currentSize >= FontSizeTable.SIZES[FontSizeTable.SIZES.length -1]) {
	    		    float size = Math.round((currentSize + 5.0F) / 10.0F) * 10;
	    		    if (size > 1638.0F) {
	    		        return 1638.0F;
	    		    }
	    		    return size;
	    		} else {
	    		    for (int i =0; i< FontSizeTable.SIZES.length; i++){
	               	   if (FontSizeTable.SIZES[i] > currentSize){
	                        return FontSizeTable.SIZES[i];
	            	    }
	               	}
	    		}	
	        } else {
	            // Without the table 11.5 becomes 12.5, while 1638 stays 1638.
	            return Math.min(currentSize +1, 1638.0F);
	        }
        } 
       return -1;
   }
	
    @Override
    public int getEnabledState(ActionContext container) {
		if (!isEnabledState(super.getEnabledState(container))) {
			return 0;
		}
		Selection sel = container.getEditorState().getSelection();
        boolean drawingSelected = false;
        // Selection types 9 and 10 set drawingSelected and disable the action.
        if (sel.getSelectionType() == 10 || sel.getSelectionType() == 9) {
            drawingSelected = true; 
        }
        return drawingSelected ? 0 : 1 ;
	}
}
