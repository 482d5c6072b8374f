/*
 * Turns the selected paragraphs into a list, or takes them out of one, within a single
 * beginEdit/endEdit pair. The first paragraph decides which: if it is not a list paragraph, a new
 * numbering definition is created once and every selected paragraph joins it with cleared indents.
 * Otherwise LIST_INFO is removed from each of them.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;

/**
 * Makes the selected paragraphs a new numbered list, or, if the first of them is in a list,
 * takes them out of their lists; one undo step.
 */
public class NumberingAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    public NumberingAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        XMLDocument doc = getDocument(editor);
        if (doc == null || !editor.isEditable()) {
            return;
        }
        int pos = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        // endEdit runs in finally, so the edit step closes even if a paragraph update throws.
        doc.beginEdit(pos);
        try {
            ListInfo info = null;
            if (!ElementUtil.isListParagraph(doc.getParagraphElement(pos).getAttributes())) {
                info = new ListInfo(ListUtil.addNum(doc, doc.getFormats(), new ListDefinition()), 0);
            }
            // The do-while covers the caret's paragraph even when nothing is selected. For
            // example, with a selection 5..25 over paragraphs [0,10) and [10,30), pos goes 10 and
            // then 30, so both paragraphs are changed.
            do {
                Element p = doc.getParagraphElement(pos);
                Attributes a = new Attributes(p.getAttributes());
                a.removeAttribute(ElementUtil.LIST_INFO);
                if (info != null) {
                    ElementUtil.setListInfo(a, info);
                    ElementUtil.clearIndent(a);
                }
                // replace=true swaps in the edited copy, so the old list info goes away unless
                // info sets a new one.
                doc.setParagraphAttributes(p.getStartOffset(), 1, a, true);
                pos = p.getEndOffset();
            } while (pos < end);
        } finally {
            doc.endEdit();
        }
    }
}
