package com.tf.write.model.field;

import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.Cursor;

/**
 * A HYPERLINK field of a document: where it starts and ends.
 */
public class HyperlinkField {

    private final FieldInfo info;

    private HyperlinkField(FieldInfo info) {
        this.info = info;
    }

    public int getStartOffset() {
        return info.getBegin();
    }

    public int getEndOffset() {
        return info.getEndOffset();
    }

    /** The HYPERLINK field the selection starts in, or null. */
    public static HyperlinkField find(Selection selection) {
        XMLDocument doc = selection.getDocument();
        FieldInfo info = FieldNode.findFieldInfo(selection.getSelectionStart(), doc);
        if (info == null) {
            return null;
        }
        try {
            FieldNode node = (FieldNode) FieldExpression.parse(new FieldSource(info, doc), doc, null);
            return "HYPERLINK".equalsIgnoreCase(node.getName()) ? new HyperlinkField(info) : null;
        } catch (LayoutException e) {
            return null;
        } catch (FieldException e) {
            return null;
        }
    }

    /** Gives the editor its text cursor back. */
    public static void release(Selection selection) {
        selection.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
}
