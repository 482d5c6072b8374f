package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.ActionMap2;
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
    
    /**
     * Adds 400 to the left indent of the selected paragraphs. For list paragraphs it either shifts
     * the whole list definition or moves the paragraph one level deeper. The edit is always closed
     * in the finally block, so early returns and caught runtime exceptions still end it.
     */
    public void actionPerformed(ActionEvent e) {
        Selection s = getSelection(e);

        if (s == null) {
            return;
        }

        TableCellRange[] trs = s.getCellRanges();
        int f_index = s.getSelectionStart();
        int l_index = s.getSelectionEnd();
        int rk = 0;
        XMLDocument doc = (XMLDocument)s.getDocument();
        try {
            doc.beginEdit(s.getSelectionStart()); 
            Attributes orig = new Attributes();
            FormatSnapshot ds = doc.getFormats();
            
            //only one paragraph is selected
            if (f_index == l_index && (trs == null || trs.length <= 1)) {
                // This branch is taken only for a collapsed selection with at most one cell range;
                // any other selection goes to the multi-paragraph branch.
                Element pEl = doc.getParagraphElement(f_index);
                AttributeKey key = pEl.getAttributes(); 
                
                if (ElementUtil.isListParagraph(key) && ElementUtil.getListInfo(key, doc.getFormats()) != null) {
                        // Level and number changes are made on a copy and applied only through
                        // setListInfo below.
                        ListInfo listInfo = ElementUtil.getListInfo(key, doc.getFormats()).copy();
                        rk = listInfo.getLevel();
                        int listId = listInfo.getListId();
                        ListDefinition listElementInfo = ListUtil.findList(doc.getFormats(), listId);
                        // Flat lists keep their level; only this paragraph's left indent grows by
                        // 400.
                        if (ListUtil.isFlatList(listElementInfo)) {
                            //get left indentation and existing indentation
                            int leftIndent = ElementUtil.getLeftIndent(key, ds);
                            int rightIndent = ElementUtil.getFirstLineIndent(key, ds);
                            int size = ElementUtil.getTableIndent(key);                         
                            ListLevel listinfo = listElementInfo.getLevelInfo(rk);
                            // If canIndent fails, the action returns without changing anything.
                            boolean b = canIndent(s, leftIndent, rightIndent, size);
                            if (b) {
                                Attributes leftAttr = new Attributes(pEl.getAttributes());
                                ElementUtil.setLeftIndent(leftAttr, leftIndent + 400);
                                ElementUtil.setListTab(key, listinfo.getTabPosition());
                                doc.setParagraphAttributes(pEl.getStartOffset(), 1, leftAttr, true);
                            } else {
                                    return;
                            }
                        } else {
                            // When the level flags include the current level, the list definition
                            // itself is shifted, which moves every paragraph using this list id.
                            boolean bIsChanged = ListUtil.hasLevel(listInfo.getLevelFlags(), rk);
                            if (bIsChanged) {
                                ListLevel[] listinfo = listElementInfo.getLevels(); 
                                // The room check uses the indents of level 0 only.
                                boolean b = canIndent(s, listinfo[0].getLeftIndent(), listinfo[0].getFirstLineIndent(), ElementUtil.getTableIndent(key));
                                if (!b) {
                                    return;
                                }
                                // Null slots in the level array are skipped.
                                for (int i = 0; i < listinfo.length; i++) {
                                    if (listinfo[i] != null) {
                                        listinfo[i].setLeftIndent(listinfo[i].getLeftIndent() + 400);
                                        listinfo[i].setTabPosition(listinfo[i].getTabPosition() + 400);
                                    }
                                }
                                // The shifted levels are written back under the "\LIST\<id>" entry
                                // of the format snapshot.
                                ListUtil.storeLevels(ds, ds.getStyle("\\LIST\\" + String.valueOf(listId)), listinfo);
                            } else if (rk < 8) {
                                // Otherwise a paragraph below level 8 moves one level deeper. Its
                                // number restarts at 0 when it is first in its parent, or when the
                                // previous paragraph is not in a list, or at the same level or
                                // shallower. When the previous paragraph is deeper and in the same
                                // list, the number continues from it.
                                if (pEl.getParentElement().getElementIndex(f_index) > 0) {
                                    Element prevParaE = ListUtil.getPreviousParagraph(s);
                                    ListInfo tmp_prevPara_listinfo2 = null;
                                    if (prevParaE != null) {
                                        tmp_prevPara_listinfo2 = ElementUtil.getListInfo(prevParaE.getAttributes(), ds);
                                    }
                                    
                                    if (tmp_prevPara_listinfo2 != null) {
                                        if (tmp_prevPara_listinfo2.getLevel() == listInfo.getLevel()) {
                                            listInfo.setLevel(rk + 1);
                                            listInfo.setPreviousLevel(rk);
                                            listInfo.setNumber(rk + 1, 0); 
                                        } else {
                                            if (tmp_prevPara_listinfo2.getLevel() > listInfo.getLevel()) {
                                                listInfo.setLevel(rk + 1);
                                                listInfo.setPreviousLevel(rk);
                                                if (tmp_prevPara_listinfo2.getListId() == listInfo.getListId()) {
                                                    // Example: rk is 0 and the previous paragraph has
                                                    // number 3 at level 1, so this one becomes level 1
                                                    // with number 4.
                                                    listInfo.setNumber(rk + 1, tmp_prevPara_listinfo2.getNumber(rk + 1) + 1);
                                                }
                                            } else {
                                                listInfo.setLevel(rk + 1);
                                                listInfo.setPreviousLevel(rk);
                                                listInfo.setNumber(rk + 1, 0);
                                            }
                                        } 
                                    } else {
                                        listInfo.setLevel(rk + 1);
                                        listInfo.setPreviousLevel(rk);
                                        listInfo.setNumber(rk + 1, 0);
                                    }
                                } else {
                                    listInfo.setLevel(rk + 1);
                                    listInfo.setPreviousLevel(rk);
                                    listInfo.setNumber(rk + 1, 0);  
                                }
                                ListUtil.applyLevel(listElementInfo, listInfo);
                            }
                            
                            if (bIsChanged) {
                                // Renumbering happens only after a definition shift, not after a
                                // level change alone.
                                ListUtil.renumber(f_index, listInfo.getListId(), doc);
                            }
                            AttributeContainer attr = new Attributes();
                            attr.addAttributes(key);
                            ElementUtil.setListInfo(attr, listInfo);
                            ListLevel lvelinfo = ListUtil.findListOf(doc.getFormats(), listInfo).getLevelInfo(listInfo.getLevel());
                            // The paragraph's own indents and tabs are cleared. The stops read
                            // from key come back with the level's tab position added as one more
                            // stop.
                            ElementUtil.clearIndent(attr);
                            ElementUtil.clearTabs(attr);
                            TabStops ruler = ElementUtil.getTabStops(key, ds);
                            ruler.addStop(lvelinfo.getTabPosition());
                            ElementUtil.setTabStops(attr, ruler.getStops());
                            ElementUtil.setListTab(key, lvelinfo.getTabPosition());
                            
                            if (!key.equals(new Attributes())) {
                                // At least one character is passed, so a collapsed selection still
                                // reaches the paragraph.
                                doc.setParagraphAttributes(f_index, Math.max(1, l_index - f_index), attr, true);
                            }
                        }
                } else {
                    // A non-list paragraph gets 400 more left indent only if canIndent passes;
                    // otherwise nothing changes.
                    Attributes attr = new Attributes();
                    int indent = ElementUtil.getLeftIndent(pEl.getAttributes(), doc.getFormats());
                    boolean b = canIndent(s, indent, ElementUtil.getFirstLineIndent(pEl.getAttributes(), doc.getFormats()), ElementUtil.getTableIndent(key));
                    if (b) {
                        ElementUtil.setLeftIndent(attr, indent + 400);
                        if (!attr.equals(new Attributes())) {
                            doc.setParagraphAttributes(f_index, Math.max(1, l_index - f_index), attr, false);
                        }
                    }
                }
            } else {
                //more than one paragraph selected
                Element pEl = doc.getParagraphElement(trs[0].getStart()); 
                // The list state of the first paragraph in the first cell range decides the branch
                // for the whole selection.
                AttributeKey attKey = pEl.getAttributes();

                ListInfo listinfo = ElementUtil.getListInfo(attKey, doc.getFormats());
                if (listinfo != null) {
                    listinfo = listinfo.copy();
                    rk = listinfo.getLevel();
                }
                boolean bintersect = ListUtil.isAllListItems(doc, f_index, l_index, trs);
                boolean bsameLevelin = (listinfo == null) ? false : ListUtil.hasLevel(listinfo.getLevelFlags(), rk);
                // Paragraph-by-paragraph shifting runs when some selected paragraph is not a list
                // item, or when the first paragraph's level flags include its level. Otherwise
                // every paragraph is moved one level deeper through indentElement.
                if (!bintersect || bsameLevelin) {
                    Element tmp_pEl;
                    Vector ids = new Vector();
                    for (int col = 0; col < trs.length; col++) {
                        int index = trs[col].getStart();
                        int totwoLength = trs[col].getEnd();
                        while (index < totwoLength) {
                            tmp_pEl = doc.getParagraphElement(index);
                            orig = new Attributes();
                            AttributeKey key = tmp_pEl.getAttributes();
                            if (ElementUtil.isListParagraph(key) && ElementUtil.getListInfo(key, doc.getFormats()) != null) {
                                ListInfo PapraListInfo = ElementUtil.getListInfo(key, doc.getFormats()).copy() ;
                                int tmp_rk = PapraListInfo.getLevel();
                                int listId = PapraListInfo.getListId();
                                AttributeContainer tmp_attr = new Attributes();
                                
                                tmp_attr.addAttributes(key);
                                ElementUtil.setListInfo(tmp_attr, PapraListInfo); 
                                
                                ListLevel lvelinfo = ListUtil.findListOf(doc.getFormats(), PapraListInfo).getLevelInfo(tmp_rk);
                                ElementUtil.setListTab(key, lvelinfo.getTabPosition());
                                doc.setParagraphAttributes(tmp_pEl.getStartOffset(), 1, tmp_attr, true);
                                
                                // Each list id is shifted only once, however many of its
                                // paragraphs are selected; ids records the ones already done.
                                boolean ldx = ListUtil.containsId(ids, listId);
                                if (ldx) {
                                    index = tmp_pEl.getEndOffset();
                                    continue;
                                } else {
                                    ids.add(new Integer(listId));
                                    ListDefinition listinfo1 = ListUtil.findList(doc.getFormats(), PapraListInfo.getListId());
                                    ListLevel[] linfo = listinfo1.getLevels();
                                    
                                    // A failed check returns at once; the finally block still ends
                                    // the edit.
                                    boolean b = canIndent(s, linfo[0].getLeftIndent(), linfo[0].getFirstLineIndent(), ElementUtil.getTableIndent(key));
                                    if (!b) {
                                        return;
                                    }
                                    
                                    for (int i = 0; i < linfo.length; i++) {
                                        if (linfo[i] != null) {
                                            linfo[i].setLeftIndent(linfo[i].getLeftIndent() + 400);
                                            linfo[i].setTabPosition(linfo[i].getTabPosition() + 400); 
                                        }
                                    }
                                    ListUtil.storeLevels(ds, ds.getStyle("\\LIST\\" + String.valueOf(listId)), linfo);
                                }
                            } else {
                                Attributes attr = new Attributes();
                                int indent = ElementUtil.getLeftIndent(key, doc.getFormats());
                                boolean b = canIndent(s,indent, ElementUtil.getFirstLineIndent(key, doc.getFormats())
                                                      , ElementUtil.getTableIndent(key));
                                if (b) {
                                    ElementUtil.setLeftIndent(attr, indent + 400);
                                    if (!attr.equals(new Attributes())) {
                                        doc.setParagraphAttributes(tmp_pEl.getStartOffset(), 1, attr, false);
                                    }
                                }
                            }
                            // Advancing to the paragraph's end handles each paragraph once.
                            index = tmp_pEl.getEndOffset();
                        }
                    }
                } else {
                    for (int col = 0; col < trs.length; col++) {
                        int index = trs[col].getStart();
                        int totwoLength = trs[col].getEnd();
                        while (index < totwoLength) {
                            Element tmp_pEl = doc.getParagraphElement(index); //index point to element start
                            indentElement(tmp_pEl, ds, doc, s);
                            //modify to element end
                            index = tmp_pEl.getEndOffset();
                        }
                    }
                } 
            }  
            // Lists are refreshed only for the list found at the selection start.
            ListInfo listInfotop = ListUtil.getListInfoAt(doc, f_index, 1);
            if (listInfotop != null) {
                ListUtil.refreshLists(doc, f_index, new int[] { listInfotop.getListId()});
            }
        } catch (RuntimeException ce) {
            // Runtime exceptions are printed and not rethrown; the edit still ends in finally.
            ce.printStackTrace();
        } finally {
            doc.endEdit();
        }
 
        final DocumentModel model = (DocumentModel)s.getActionMap();
        // The ruler refresh is deferred until this event has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	model.getRuler().refresh();
            }
        });
    }
    
    /**
     * pEl must be a list paragraph, since its list info is copied without a null check. A
     * paragraph below level 8 moves one level deeper, using the same numbering rules as a single
     * list paragraph.
     */
    public void indentElement(Element pEl, FormatSnapshot ds, XMLDocument doc, Selection s) {
        ListInfo listInfo = ElementUtil.getListInfo(pEl.getAttributes(), ds).copy();
        int rk = listInfo.getLevel();        
        if (rk < 8) {
            // A paragraph that is first in its parent restarts at 0 on the new level.
            if (pEl.getParentElement().getElementIndex(pEl.getStartOffset()) > 0) {
                //Get previous list of paragraph
                ListInfo tmp_prevPara_listinfo2 = null;
                Element prevParaE = doc.getParagraphElement(pEl.getStartOffset() - 1);  //get previous
                if (prevParaE != null) {
                    tmp_prevPara_listinfo2 = ElementUtil.getListInfo(prevParaE.getAttributes(), ds);
                }
                if (tmp_prevPara_listinfo2 != null) {
                    if (tmp_prevPara_listinfo2.getLevel() == listInfo.getLevel()) {
                        listInfo.setLevel(rk + 1);
                        listInfo.setPreviousLevel(rk);
                        listInfo.setNumber(rk + 1, 0);
                    } else {
                        if (tmp_prevPara_listinfo2.getLevel() > listInfo.getLevel()) {
                            listInfo.setLevel(rk + 1);
                            listInfo.setPreviousLevel(rk);
                            if (tmp_prevPara_listinfo2.getListId() == listInfo.getListId()) {
                                listInfo.setNumber(rk + 1, tmp_prevPara_listinfo2.getNumber(rk + 1) + 1);
                            }
                        } else {
                            listInfo.setLevel(rk + 1);
                            listInfo.setPreviousLevel(rk);
                            listInfo.setNumber(rk + 1, 0);
                        }
                    }
                } else {
                    listInfo.setLevel(rk + 1);
                    listInfo.setPreviousLevel(rk);
                    listInfo.setNumber(rk + 1, 0);
                }
            } else {
                listInfo.setLevel(rk + 1);
                listInfo.setPreviousLevel(rk);
                listInfo.setNumber(rk + 1, 0);  
            }
        }
        
        AttributeKey key = pEl.getAttributes(); 
        Attributes orig = new Attributes();
        AttributeContainer attr = new Attributes();
        attr.addAttributes(key);
        ElementUtil.setListInfo(attr, listInfo); 
        ListLevel linfo = ListUtil.findListOf(doc.getFormats(), listInfo).getLevelInfo(listInfo.getLevel());
        // Own indents and tabs are cleared; the level's tab position is added to the stops read
        // from key.
        ElementUtil.clearIndent(attr);
        ElementUtil.clearTabs(attr);
        TabStops ruler = ElementUtil.getTabStops(key, ds);
        ruler.addStop(linfo.getTabPosition());
        ElementUtil.setTabStops(attr, ruler.getStops());
        ElementUtil.setListTab(key, linfo.getTabPosition());
        if (!pEl.equals(new Attributes())) {
            doc.setParagraphAttributes(pEl.getStartOffset(), 1, attr, true);
        }
    }

    /**
     * True only when the page width leaves room for both margins, the indent plus 400, the table
     * indent and 720 more. A negative indent2 is left out. Example: width 12240 with margins 1800
     * and 1800, indents 0 and 0, and table indent 0 needs 4720, so the check passes.
     */
    protected boolean canIndent(Selection sel, int indent, int indent2, int size) {
        //get page information
        SectionInfo sectionI = null;
        int paperwidth = 0, leftmargin = 0, rightmargin = 0, tablemargin = 0, result = 0;
        if (indent2 >= 0){
            result = indent + indent2 + 400;
        } else {
            result =  indent + 400;
        }
        
        tablemargin = size; 
        
        // A null selection or document gives false.
        if (sel == null || sel.getDocument() == null) {
            return false;
        }
        
        ActionMap2 m = (ActionMap2) sel.getActionMap();    
        sectionI = ElementUtil.getSectionInfo(m.getDefaultAttributes());
        paperwidth = sectionI.getPageWidth();
        rightmargin = sectionI.getMargins().right;
        leftmargin = sectionI.getMargins().left;
        
        if (paperwidth < leftmargin + rightmargin + result + tablemargin + 720 ) {
            return false;
        }
    
        return true;
    }

    public boolean isEditAction() {
        return true;
    }
    
 }
