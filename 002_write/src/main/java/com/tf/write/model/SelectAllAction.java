/*
 * Selects the run of root elements around the caret. A root element with a TAG attribute is taken
 * as a story on its own. Untagged elements are grouped with their untagged neighbours, which makes
 * up the body.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Selects the whole story the caret is in (the body, or a header or footer); one of the
 * actions still enabled in print preview.
 */
public class SelectAllAction extends TextAction {

    private static final long serialVersionUID = 1L;

    public SelectAllAction() {
        super(DefaultEditorKit.selectAllAction);
    }

    public void actionPerformed(ActionEvent e) {
        JTextComponent target = getTextComponent(e);
        if (target == null) {
            return;
        }
        javax.swing.text.Element root = target.getDocument().getDefaultRootElement();
        int index = root.getElementIndex(target.getCaretPosition());
        int first = index;
        int last = index;
        // For example, with root elements [p0, p1, HEADER, p3] and the caret in p1, first ends at
        // 0 and last at 1, so the header is left out.
        if (!isStory(root.getElement(index))) {
            while (first > 0 && !isStory(root.getElement(first - 1))) {
                first--;
            }
            while (last + 1 < root.getElementCount() && !isStory(root.getElement(last + 1))) {
                last++;
            }
        }
        // The -1 leaves the final element's closing newline out of the selection.
        target.select(root.getElement(first).getStartOffset(), root.getElement(last).getEndOffset() - 1);
    }

    private static boolean isStory(javax.swing.text.Element e) {
        return e.getAttributes().isDefined(ElementUtil.TAG);
    }
}
