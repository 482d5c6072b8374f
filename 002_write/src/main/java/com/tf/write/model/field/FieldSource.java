package com.tf.write.model.field;

import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.LayoutException;
import com.tf.write.model.XMLDocument;

import javax.swing.text.BadLocationException;

/**
 * The code of a field in a document, read by {@link FieldExpression#parse}.
 */
public class FieldSource {

    private final FieldInfo info;
    private final XMLDocument doc;

    public FieldSource(FieldInfo info, XMLDocument doc) {
        this.info = info;
        this.doc = doc;
    }

    public FieldInfo getFieldInfo() {
        return info;
    }

    /** The text between the begin character and the separator (or end), field characters left out. */
    public String getText() throws LayoutException {
        StringBuilder sb = new StringBuilder();
        int end = info.getSeparator() < 0 ? info.getEnd() : info.getSeparator();
        try {
            for (int pos = info.getBegin() + 1; pos < end; ) {
                Element run = doc.getCharacterElement(pos);
                int p1 = Math.min(end, run.getEndOffset());
                if (!ElementUtil.hasFieldChar(run.getAttributes())) {
                    sb.append(doc.getText(pos, p1 - pos));
                }
                pos = p1;
            }
        } catch (BadLocationException e) {
            throw new LayoutException(e.getMessage(), e.offsetRequested());
        }
        return sb.toString();
    }
}
