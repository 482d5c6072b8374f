package com.tf.write.model;

import com.tf.write.ActionContext;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldExpression;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.field.FieldSource;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * Computes new results for the unlocked fields of the selection (or the one at the caret) and
 * shows them, as one undo step. A result keeps the format of the one it replaces; a new
 * hyperlink result gets the Hyperlink style, TOC lines the styles TOC 1-3 (a heading paragraph
 * keeps its own). A field without a separator gets one.
 */
public class FieldUpdateAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private ActionContext context;

    public FieldUpdateAction() {
        super("FieldUpdate");
    }

    /** The window the action runs for (the update needs nothing of it). */
    public void setEditorKit(ActionContext context) {
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (!(editor instanceof Selection)) {
            return;
        }
        Selection sel = (Selection) editor;
        XMLDocument doc = sel.getDocument();
        List<FieldInfo> fields = FieldNode.getFields(doc, sel.getSelectionStart(), sel.getSelectionEnd());
        doc.beginEdit(sel.getSelectionStart());
        try {
            Position mark = doc.createPosition(sel.getCaret().getMark());
            Position dot = doc.createPosition(sel.getCaretPosition());
            for (int i = fields.size() - 1; i >= 0; i--) {
                update(sel, FieldNode.findFieldInfo(fields.get(i).getBegin(), doc));
            }
            // The selection stays where it stood; an end in code hidden now goes after its field.
            sel.setCaretPosition(getDrawnOffset(doc, mark.getOffset()));
            sel.moveCaretPosition(getDrawnOffset(doc, dot.getOffset()));
        } catch (BadLocationException ex) {
            throw new IllegalStateException(ex);
        } finally {
            doc.endEdit();
        }
    }

    /** The end of the field whose hidden code holds offset, else offset. */
    private static int getDrawnOffset(XMLDocument doc, int offset) {
        FieldInfo f = FieldNode.findFieldInfo(offset, doc);
        return f != null && f.getBegin() < offset && offset <= f.getSeparator()
            && !ElementUtil.isShowCode(doc.getCharacterElement(f.getBegin()).getAttributes())
            ? f.getEndOffset() : offset;
    }

    /** Computes and shows a new result of the field, unless it is locked. */
    static void update(Selection sel, FieldInfo info) throws BadLocationException {
        XMLDocument doc = sel.getDocument();
        if (ElementUtil.isLocked(doc.getCharacterElement(info.getBegin()).getAttributes())) {
            return;
        }
        String name = "";
        List<Element> headings = null;
        String result;
        try {
            FieldNode node = (FieldNode) FieldExpression.parse(new FieldSource(info, doc), doc, null);
            name = node.getName();
            if (name.equalsIgnoreCase("TOC")) {
                headings = node.getHeadings(sel);
            }
            result = node.evaluate(sel, true);
        } catch (FieldException ex) {
            result = ex.getMessage();
        }
        int start = info.getSeparator() + 1;
        int end = info.getEnd();
        Attributes a;
        if (info.getSeparator() >= 0 && start < end) {
            a = new Attributes(doc.getCharacterElement(start).getAttributes());
            a.removeAttribute(ElementUtil.SHOW_CODE);
            doc.remove(start, end - start);
        } else {
            a = new Attributes();
            ElementUtil.setInField(a, true);
            if (name.equalsIgnoreCase("HYPERLINK")) {
                a.addAttribute(ElementUtil.STYLE, doc.getStyle("Hyperlink"));
            }
            if (info.getSeparator() < 0) {
                Attributes s = new Attributes();
                ElementUtil.setInField(s, true);
                ElementUtil.setFieldChar(s, new FieldChar(FieldChar.SEPARATOR));
                doc.insertString(end, new String(XMLDocument.FIELD_SEPARATOR), s);
                start = ++end;
            }
        }
        doc.insertString(start, result, a);
        for (int i = 0, pos = start; headings != null && i < headings.size(); i++) {
            int level = Math.min(3, FieldNode.getHeadingLevel(headings.get(i)));
            if (!headings.contains(doc.getParagraphElement(pos))) {
                doc.setLogicalStyle(pos, doc.getStyle("TOC " + level));
            }
            pos = doc.getParagraphElement(pos).getEndOffset();
        }
        FieldAction.setFieldAttribute(doc, info.getBegin(), start + result.length() + 1, ElementUtil.SHOW_CODE, false);
    }
}
