package com.tf.write.model.field;

import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * The text of a range as it reads with field results shown: hidden runs, field characters and
 * field codes left out, surrounding white space trimmed.
 */
public class FieldText {

    private FieldText() {
    }

    public static String getText(int start, int end, Selection selection) {
        XMLDocument doc = selection.getDocument();
        StringBuilder sb = new StringBuilder();
        doc.readLock();
        try {
            for (int pos = start; pos < end; ) {
                Element run = doc.getCharacterElement(pos);
                int p1 = Math.min(end, run.getEndOffset());
                AttributeSet a = run.getAttributes();
                if (!ElementUtil.isHidden(a) && !ElementUtil.hasFieldChar(a) && !ElementUtil.isFieldCode(a)) {
                    sb.append(doc.getText(pos, p1 - pos));
                }
                pos = p1;
            }
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        } finally {
            doc.readUnlock();
        }
        return sb.toString().trim();
    }
}
