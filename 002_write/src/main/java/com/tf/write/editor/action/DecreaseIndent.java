/*
 * Walks the paragraphs from the selection start to its end inside one beginEdit/endEdit bracket.
 * For each paragraph it builds a fresh attribute set and applies it only if the set is not empty,
 * then refreshes the ruler.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.ModelActionMap;
import com.tf.write.model.Attributes;
import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.FormatSnapshot;
import com.tf.write.model.ListInfo;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

import javax.swing.text.StyleConstants;

/**
 * Decreases the indentation of the selected paragraphs, the inverse of IncreaseIndent: a list
 * paragraph below level 0 goes one level up, any other paragraph loses 400 twips of left
 * indent (not below 0).
 */
public class DecreaseIndent extends EditorAction {

    public void actionPerformed(ActionEvent e) {
        Selection s = getSelection(e);
        if (s == null) {
            return;
        }
        XMLDocument doc = s.getDocument();
        FormatSnapshot formats = doc.getFormats();
        int pos = s.getSelectionStart();
        doc.beginEdit(pos);
        try {
            do {
                Element p = doc.getParagraphElement(pos);
                ListInfo info = ElementUtil.getListInfo(p.getAttributes(), formats);
                int indent = ElementUtil.getLeftIndent(p.getAttributes(), formats);
                Attributes a = new Attributes();
                // A list paragraph changes level only if it sets no left indent of its own; one
                // that does goes to the indent branch instead, and setPreviousLevel records the
                // old level.
                if (info != null && info.getLevel() > 0 && !p.getAttributes().isDefined(StyleConstants.LeftIndent)) {
                    info.setPreviousLevel(info.getLevel());
                    info.setLevel(info.getLevel() - 1);
                    ElementUtil.setListInfo(a, info);
                } else if (indent > 0) {
                    // For example, an indent of 600 becomes 200, and an indent of 300 becomes 0
                    // rather than -100.
                    ElementUtil.setLeftIndent(a, Math.max(0, indent - 400));
                }
                if (a.getAttributeCount() > 0) {
                    doc.setParagraphAttributes(p.getStartOffset(), 1, a, false);
                }
                // The next paragraph starts at this one's end offset; for a plain caret the
                // do-while still handles exactly one paragraph.
                pos = p.getEndOffset();
            } while (pos < s.getSelectionEnd());
        } finally {
            // The finally block closes the edit bracket even when an attribute change throws.
            doc.endEdit();
        }
        // The ruler is redrawn after the edit so it shows the new indents, and the step is skipped
        // when there is no ruler.
        if (((ModelActionMap) s.getActionMap()).getRuler() != null) {
            ((ModelActionMap) s.getActionMap()).getRuler().refresh();
        }
    }
}
