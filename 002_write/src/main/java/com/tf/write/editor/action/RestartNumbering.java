/*
 * Restarts list numbering at the paragraph holding the selection start. A copy of that list's
 * abstract definition is registered as a new num id. restartAt is then applied from the element
 * findListStart returns, using the new id and the paragraph's level. The old list id and the new
 * num id are stored at the offset, all inside one beginEdit/endEdit pair. A paragraph without list
 * info is left unchanged.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.DocumentStyles;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.ListInfo;
import com.tf.write.model.ListUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * 현재 문단부터 번호 매기기를 새로 시작한다.
 */
public class RestartNumbering extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent evt) {
        final Selection selection = getSelection(evt);
        final XMLDocument doc = selection.getDocument();
        final DocumentStyles styles = doc.getFormats();
        final int offset = selection.getSelectionStart();
        final Element para = doc.getParagraphElement(offset);
        final ListInfo numbering = ElementUtil.getListInfo(para.getAttributes(), styles);
        if (numbering == null) {
            return;
        }
        // The edit opens only after the null check, so a non-list paragraph never starts an edit.
        doc.beginEdit(offset);
        // restart 된 num id
        int newNumId = ListUtil.addNum(doc,
                styles,
                ListUtil.copyAbstractNum(ListUtil.findList(styles, 
                numbering.getListId())));
        
        // The start element is looked up by the old list id, the paragraph's level and the
        // selection offset.
        final Element startParaElem = 
        ListUtil.findListStart(doc, numbering.getListId(),  numbering.getLevel(), offset);
        ListUtil.restartAt(doc, startParaElem, newNumId, numbering.getLevel());
        // The stored pair is {old list id, new num id} at the selection start offset.
        ListUtil.storeRestartInfo(doc, offset, new int[] { numbering.getListId(), newNumId });
        doc.endEdit();
    }
}
