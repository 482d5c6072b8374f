package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.DocumentStyles;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.NumberingInfo;
import com.tf.write.model.NumberingUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * 현재 문단부터 번호 매기기를 새로 시작한다.
 */
public class RestartNumbering extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Starts numbering again from the current paragraph by moving that part of the list to a
        // new num id that copies the old definition.
        final Selection sr = (Selection)getSelection(evt);
        final XMLDocument doc = (XMLDocument)sr.getTextDocument();
        final DocumentStyles styles = doc.getStyles();
        final int offset = sr.getStartOffset();
        final Element pe = doc.getParagraph(offset);
        final NumberingInfo numbering = ElementUtil.getNumbering(pe.getAttributeSet(), styles);
        // Returns before beginEdit when the paragraph has no defined numbering, so no edit is
        // opened.
        if (NumberingUtil.isUndefined(numbering)) {
            return;
        }
        doc.beginEdit(offset);
        // restart 된 num id
        int newNumId = NumberingUtil.addNum(doc,
                styles,
                NumberingUtil.copyAbstractNum(NumberingUtil.getAbstractNum(styles, 
                numbering.getNumId())));
        
        final Element startParaElem = 
        NumberingUtil.findListStart(doc, numbering.getNumId(),  numbering.getLevel(), offset);
        // Paragraphs at this level from the found list start get the new num id.
        NumberingUtil.restartAt(doc, startParaElem, newNumId, numbering.getLevel());
        // Keeps the pair of old and new num ids at this offset.
        NumberingUtil.storeRestartInfo(doc, offset, new int[] { numbering.getNumId(), newNumId });
        doc.endEdit();
    }
}
