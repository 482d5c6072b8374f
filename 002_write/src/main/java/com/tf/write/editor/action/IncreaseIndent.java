/*
 * Indents the selected paragraphs. A plain paragraph gains 400 of left indent. A list paragraph
 * either has every level of its list definition shifted by 400, or moves one list level deeper
 * with its number and tab stop reset. A caret with at most one cell range takes the
 * single-paragraph branch; any other selection walks each cell range paragraph by paragraph, using
 * indentElement for lists that only change level. canIndent checks each shift against the page
 * width. After the edit, the list at the selection start is refreshed and the ruler is redrawn
 * later.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.AttributeContainer;
import com.tf.write.model.AttributeKey;
import com.tf.write.model.Attributes;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.FormatSnapshot;
import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListInfo;
import com.tf.write.model.ListLevel;
import com.tf.write.model.ListUtil;
import com.tf.write.model.SectionInfo;
import com.tf.write.model.Selection;
import com.tf.write.model.TableCellRange;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.control.ruler.TabStops;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Increases the indentation of the current select object
 */
public class IncreaseIndent extends EditorAction {

    public IncreaseIndent() {
    }
    
    public void actionPerformed(ActionEvent e) {
        Selection s = getSelection(e);

        if (s == null) {
            return;
        }

        TableCellRange[] cellRanges = s.getCellRanges();
        int selStart = s.getSelectionStart();
        int selEnd = s.getSelectionEnd();
        int level = 0;
        XMLDocument doc = s.getDocument();
        try {
            // beginEdit sits inside the try, so the finally block ends the edit on every path,
            // including the early returns when there is no room; those returns skip the ruler
            // refresh at the end.
            doc.beginEdit(s.getSelectionStart()); 
            Attributes orig = new Attributes();
            FormatSnapshot formats = doc.getFormats();
            
            //only one paragraph is selected
            if (selStart == selEnd && (cellRanges == null || cellRanges.length <= 1)) {
                Element pEl = doc.getParagraphElement(selStart);
                AttributeKey key = pEl.getAttributes(); 
                
                // A paragraph counts as a list item only if it is marked as one and its ListInfo
                // resolves. The copy lets the level and number change without touching the stored
                // info.
                if (ElementUtil.isListParagraph(key) && ElementUtil.getListInfo(key, doc.getFormats()) != null) {
                        ListInfo listInfo = ElementUtil.getListInfo(key, doc.getFormats()).copy();
                        level = listInfo.getLevel();
                        int listId = listInfo.getListId();
                        ListDefinition listDef = ListUtil.findList(doc.getFormats(), listId);
                        // A flat list indents the paragraph itself; the list definition is left
                        // alone.
                        if (ListUtil.isFlatList(listDef)) {
                            //get left indentation and existing indentation
                            int leftIndent = ElementUtil.getLeftIndent(key, formats);
                            int firstLineIndent = ElementUtil.getFirstLineIndent(key, formats);
                            int tableIndent = ElementUtil.getTableIndent(key);                         
                            ListLevel levelInfo = listDef.getLevelInfo(level);
                            boolean hasRoom = canIndent(s, leftIndent, firstLineIndent, tableIndent);
                            if (hasRoom) {
                                // The copied attributes replace the old ones, so only the left
                                // indent changes, e.g. from 720 to 1120.
                                Attributes leftAttr = new Attributes(pEl.getAttributes());
                                ElementUtil.setLeftIndent(leftAttr, leftIndent + 400);
                                ElementUtil.setListTab(key, levelInfo.getTabPosition());
                                doc.setParagraphAttributes(pEl.getStartOffset(), 1, leftAttr, true);
                            } else {
                                    return;
                            }
                        } else {
                            // When the current level is in the level flags, the whole definition
                            // shifts and the paragraph keeps its level; the room check uses level
                            // 0's indents.
                            boolean levelInFlags = ListUtil.hasLevel(listInfo.getLevelFlags(), level);
                            if (levelInFlags) {
                                ListLevel[] levels = listDef.getLevels(); 
                                boolean hasRoom = canIndent(s, levels[0].getLeftIndent(), levels[0].getFirstLineIndent(), ElementUtil.getTableIndent(key));
                                if (!hasRoom) {
                                    return;
                                }
                                // Each defined level moves by 400, in both left indent and tab
                                // position, so the nested levels keep their spacing; the result is
                                // stored back in the list's style.
                                for (int i = 0; i < levels.length; i++) {
                                    if (levels[i] != null) {
                                        levels[i].setLeftIndent(levels[i].getLeftIndent() + 400);
                                        levels[i].setTabPosition(levels[i].getTabPosition() + 400);
                                    }
                                }
                                ListUtil.storeLevels(formats, formats.getStyle("\\LIST\\" + String.valueOf(listId)), levels);
                            } else if (level < 8) {
                                // Otherwise a paragraph below level 8 moves one level deeper. Its
                                // number restarts at 0 when it is first in its parent, or when the
                                // previous paragraph is not in a list, or at the same level or
                                // shallower. When the previous paragraph is deeper and in the same
                                // list, the number continues from it.
                                if (pEl.getParentElement().getElementIndex(selStart) > 0) {
                                    Element prevPara = ListUtil.getPreviousParagraph(s);
                                    ListInfo prevListInfo = null;
                                    if (prevPara != null) {
                                        prevListInfo = ElementUtil.getListInfo(prevPara.getAttributes(), formats);
                                    }
                                    
                                    if (prevListInfo != null) {
                                        // Example: when both paragraphs are at level 2, this one
                                        // becomes level 3 with number 0.
                                        if (prevListInfo.getLevel() == listInfo.getLevel()) {
                                            listInfo.setLevel(level + 1);
                                            listInfo.setPreviousLevel(level);
                                            listInfo.setNumber(level + 1, 0); 
                                        } else {
                                            if (prevListInfo.getLevel() > listInfo.getLevel()) {
                                                listInfo.setLevel(level + 1);
                                                listInfo.setPreviousLevel(level);
                                                if (prevListInfo.getListId() == listInfo.getListId()) {
                                                    // Example: level is 0 and the previous paragraph has
                                                    // number 3 at level 1, so this one becomes level 1
                                                    // with number 4.
                                                    listInfo.setNumber(level + 1, prevListInfo.getNumber(level + 1) + 1);
                                                }
                                            } else {
                                                // The previous paragraph is shallower, so this one
                                                // starts the deeper level at number 0.
                                                listInfo.setLevel(level + 1);
                                                listInfo.setPreviousLevel(level);
                                                listInfo.setNumber(level + 1, 0);
                                            }
                                        } 
                                    } else {
                                        listInfo.setLevel(level + 1);
                                        listInfo.setPreviousLevel(level);
                                        listInfo.setNumber(level + 1, 0);
                                    }
                                } else {
                                    listInfo.setLevel(level + 1);
                                    listInfo.setPreviousLevel(level);
                                    listInfo.setNumber(level + 1, 0);  
                                }
                                ListUtil.applyLevel(listDef, listInfo);
                            }
                            
                            // At level 8 or deeper with the level not in the flags, listInfo stays
                            // as it was and only the attribute rebuild below runs; renumbering
                            // follows only a definition shift.
                            if (levelInFlags) {
                                ListUtil.renumber(selStart, listInfo.getListId(), doc);
                            }
                            // The new attributes start as a copy of the old key with the updated
                            // ListInfo. Indents and tabs are then cleared so the level's values
                            // take effect, and the level's tab position is added to the
                            // paragraph's existing tab stops.
                            AttributeContainer attr = new Attributes();
                            attr.addAttributes(key);
                            ElementUtil.setListInfo(attr, listInfo);
                            ListLevel levelInfo = ListUtil.findListOf(doc.getFormats(), listInfo).getLevelInfo(listInfo.getLevel());
                            ElementUtil.clearIndent(attr);
                            ElementUtil.clearTabs(attr);
                            TabStops tabStops = ElementUtil.getTabStops(key, formats);
                            tabStops.addStop(levelInfo.getTabPosition());
                            ElementUtil.setTabStops(attr, tabStops.getStops());
                            ElementUtil.setListTab(key, levelInfo.getTabPosition());
                            
                            if (!key.equals(new Attributes())) {
                                // For a caret selEnd equals selStart, so max keeps the length at
                                // 1, enough to reach the paragraph.
                                doc.setParagraphAttributes(selStart, Math.max(1, selEnd - selStart), attr, true);
                            }
                        }
                } else {
                    // For a plain paragraph, attributes holding only the new left indent are
                    // merged (replace false), so its other formatting stays.
                    Attributes attr = new Attributes();
                    int indent = ElementUtil.getLeftIndent(pEl.getAttributes(), doc.getFormats());
                    boolean hasRoom = canIndent(s, indent, ElementUtil.getFirstLineIndent(pEl.getAttributes(), doc.getFormats()), ElementUtil.getTableIndent(key));
                    if (hasRoom) {
                        ElementUtil.setLeftIndent(attr, indent + 400);
                        if (!attr.equals(new Attributes())) {
                            doc.setParagraphAttributes(selStart, Math.max(1, selEnd - selStart), attr, false);
                        }
                    }
                }
            } else {
                //more than one paragraph selected
                Element pEl = doc.getParagraphElement(cellRanges[0].getStart()); 
                AttributeKey attKey = pEl.getAttributes();

                // The first paragraph of the first cell range decides the mode. This branch reads
                // cellRanges[0], so it expects at least one range.
                ListInfo listInfo = ElementUtil.getListInfo(attKey, doc.getFormats());
                if (listInfo != null) {
                    listInfo = listInfo.copy();
                    level = listInfo.getLevel();
                }
                boolean allListItems = ListUtil.isAllListItems(doc, selStart, selEnd, cellRanges);
                boolean levelInFlags = (listInfo == null) ? false : ListUtil.hasLevel(listInfo.getLevelFlags(), level);
                // Unless every paragraph is a list item and the first paragraph's level is outside
                // its flags, each paragraph is handled by kind: list paragraphs shift their list
                // definition, and plain paragraphs gain 400.
                if (!allListItems || levelInFlags) {
                    Element para;
                    // ids holds the list ids already shifted, so a list spanning several selected
                    // paragraphs moves by 400 once, not once per paragraph.
                    Vector ids = new Vector();
                    for (int col = 0; col < cellRanges.length; col++) {
                        int index = cellRanges[col].getStart();
                        int rangeEnd = cellRanges[col].getEnd();
                        while (index < rangeEnd) {
                            para = doc.getParagraphElement(index);
                            orig = new Attributes();
                            AttributeKey key = para.getAttributes();
                            if (ElementUtil.isListParagraph(key) && ElementUtil.getListInfo(key, doc.getFormats()) != null) {
                                ListInfo paraListInfo = ElementUtil.getListInfo(key, doc.getFormats()).copy() ;
                                int paraLevel = paraListInfo.getLevel();
                                int listId = paraListInfo.getListId();
                                AttributeContainer paraAttr = new Attributes();
                                
                                paraAttr.addAttributes(key);
                                ElementUtil.setListInfo(paraAttr, paraListInfo); 
                                
                                ListLevel levelInfo = ListUtil.findListOf(doc.getFormats(), paraListInfo).getLevelInfo(paraLevel);
                                ElementUtil.setListTab(key, levelInfo.getTabPosition());
                                doc.setParagraphAttributes(para.getStartOffset(), 1, paraAttr, true);
                                
                                boolean alreadyShifted = ListUtil.containsId(ids, listId);
                                if (alreadyShifted) {
                                    // The index must advance here because continue skips the
                                    // advance at the end of the loop; without it the same
                                    // paragraph would be read forever.
                                    index = para.getEndOffset();
                                    continue;
                                } else {
                                    ids.add(new Integer(listId));
                                    ListDefinition listDef = ListUtil.findList(doc.getFormats(), paraListInfo.getListId());
                                    ListLevel[] levels = listDef.getLevels();
                                    
                                    boolean hasRoom = canIndent(s, levels[0].getLeftIndent(), levels[0].getFirstLineIndent(), ElementUtil.getTableIndent(key));
                                    // With no room for one list the whole action stops; the
                                    // finally block still ends the edit.
                                    if (!hasRoom) {
                                        return;
                                    }
                                    
                                    for (int i = 0; i < levels.length; i++) {
                                        if (levels[i] != null) {
                                            levels[i].setLeftIndent(levels[i].getLeftIndent() + 400);
                                            levels[i].setTabPosition(levels[i].getTabPosition() + 400); 
                                        }
                                    }
                                    ListUtil.storeLevels(formats, formats.getStyle("\\LIST\\" + String.valueOf(listId)), levels);
                                }
                            } else {
                                Attributes attr = new Attributes();
                                int indent = ElementUtil.getLeftIndent(key, doc.getFormats());
                                boolean hasRoom = canIndent(s,indent, ElementUtil.getFirstLineIndent(key, doc.getFormats())
                                                      , ElementUtil.getTableIndent(key));
                                if (hasRoom) {
                                    ElementUtil.setLeftIndent(attr, indent + 400);
                                    if (!attr.equals(new Attributes())) {
                                        doc.setParagraphAttributes(para.getStartOffset(), 1, attr, false);
                                    }
                                }
                            }
                            index = para.getEndOffset();
                        }
                    }
                } else {
                    // Every paragraph is a list item and the level is not in the flags, so each
                    // one moves one level deeper through indentElement.
                    for (int col = 0; col < cellRanges.length; col++) {
                        int index = cellRanges[col].getStart();
                        int rangeEnd = cellRanges[col].getEnd();
                        while (index < rangeEnd) {
                            Element para = doc.getParagraphElement(index); //index point to element start
                            indentElement(para, formats, doc, s);
                            //modify to element end
                            index = para.getEndOffset();
                        }
                    }
                } 
            }  
            // Only the list found at the selection start is refreshed, by its id; when no list is
            // found there, nothing is refreshed.
            ListInfo listInfotop = ListUtil.getListInfoAt(doc, selStart, 1);
            if (listInfotop != null) {
                ListUtil.refreshLists(doc, selStart, new int[] { listInfotop.getListId()});
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            doc.endEdit();
        }
 
        // The ruler is redrawn after the current event finishes, through the action map cast to
        // DocumentModel.
        final DocumentModel model = (DocumentModel)s.getActionMap();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	model.getRuler().refresh();
            }
        });
    }
    
    /**
     * Moves one list paragraph a level deeper, with the same numbering rules as the
     * single-paragraph case. The previous paragraph is the one holding the offset just before this
     * paragraph's start. The paragraph must carry ListInfo, because copy is called on the result
     * without a null check. At level 8 or deeper the level stays, but the attributes are still
     * rebuilt and applied.
     */
    public void indentElement(Element pEl, FormatSnapshot formats, XMLDocument doc, Selection s) {
        ListInfo listInfo = ElementUtil.getListInfo(pEl.getAttributes(), formats).copy();
        int level = listInfo.getLevel();        
        if (level < 8) {
            if (pEl.getParentElement().getElementIndex(pEl.getStartOffset()) > 0) {
                //Get previous list of paragraph
                ListInfo prevListInfo = null;
                Element prevPara = doc.getParagraphElement(pEl.getStartOffset() - 1);  //get previous
                if (prevPara != null) {
                    prevListInfo = ElementUtil.getListInfo(prevPara.getAttributes(), formats);
                }
                if (prevListInfo != null) {
                    // Example: previous and this paragraph both at level 1 gives level 2 with
                    // number 0. If the previous paragraph is at level 2 in the same list with
                    // number 3 there, this one gets level 2 with number 4.
                    if (prevListInfo.getLevel() == listInfo.getLevel()) {
                        listInfo.setLevel(level + 1);
                        listInfo.setPreviousLevel(level);
                        listInfo.setNumber(level + 1, 0);
                    } else {
                        if (prevListInfo.getLevel() > listInfo.getLevel()) {
                            listInfo.setLevel(level + 1);
                            listInfo.setPreviousLevel(level);
                            if (prevListInfo.getListId() == listInfo.getListId()) {
                                listInfo.setNumber(level + 1, prevListInfo.getNumber(level + 1) + 1);
                            }
                        } else {
                            listInfo.setLevel(level + 1);
                            listInfo.setPreviousLevel(level);
                            listInfo.setNumber(level + 1, 0);
                        }
                    }
                } else {
                    listInfo.setLevel(level + 1);
                    listInfo.setPreviousLevel(level);
                    listInfo.setNumber(level + 1, 0);
                }
            } else {
                listInfo.setLevel(level + 1);
                listInfo.setPreviousLevel(level);
                listInfo.setNumber(level + 1, 0);  
            }
        }
        
        AttributeKey key = pEl.getAttributes(); 
        Attributes orig = new Attributes();
        AttributeContainer attr = new Attributes();
        attr.addAttributes(key);
        ElementUtil.setListInfo(attr, listInfo); 
        // The tab stop comes from the new level in the list definition, so the paragraph's tabs
        // follow the level it moved to.
        ListLevel levelInfo = ListUtil.findListOf(doc.getFormats(), listInfo).getLevelInfo(listInfo.getLevel());
        ElementUtil.clearIndent(attr);
        ElementUtil.clearTabs(attr);
        TabStops tabStops = ElementUtil.getTabStops(key, formats);
        tabStops.addStop(levelInfo.getTabPosition());
        ElementUtil.setTabStops(attr, tabStops.getStops());
        ElementUtil.setListTab(key, levelInfo.getTabPosition());
        if (!pEl.equals(new Attributes())) {
            doc.setParagraphAttributes(pEl.getStartOffset(), 1, attr, true);
        }
    }

    /**
     * True only when the page width leaves room for both margins, the indent plus 400, the table
     * indent and 720 more. A negative firstLineIndent is left out. Example: width 12240 with margins 1800
     * and 1800, indents 0 and 0, and table indent 0 needs 4720, so the check passes.
     */
    protected boolean canIndent(Selection sel, int indent, int firstLineIndent, int tableIndent) {
        //get page information
        SectionInfo section = null;
        int paperwidth = 0, leftmargin = 0, rightmargin = 0, tablemargin = 0, result = 0;
        // Example: indent 1440 with first-line indent 360 needs 2200; with first-line indent -360
        // it needs 1840.
        if (firstLineIndent >= 0){
            result = indent + firstLineIndent + 400;
        } else {
            result =  indent + 400;
        }
        
        tablemargin = tableIndent; 
        
        // With no selection or no document, no room is reported, so the callers skip the indent.
        if (sel == null || sel.getDocument() == null) {
            return false;
        }
        
        ModelActionMap actionMap = (ModelActionMap) sel.getActionMap();    
        // Page width and margins come from the section info in the action map's default
        // attributes.
        section = ElementUtil.getSectionInfo(actionMap.getDefaultAttributes());
        paperwidth = section.getPageWidth();
        rightmargin = section.getMargins().right;
        leftmargin = section.getMargins().left;
        
        if (paperwidth < leftmargin + rightmargin + result + tablemargin + 720 ) {
            return false;
        }
    
        return true;
    }

    public boolean isEditAction() {
        return true;
    }
    
 }
