package com.tf.write.model;

import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * The field model actions without state: FieldBlankInsert (an empty field showing its code, the
 * caret after its begin), FieldGoToNext / FieldGoToPrevious (the caret to the next or previous
 * field's begin) and FieldUnlink (the fields of the selection become their plain results).
 */
public class FieldAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    public FieldAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (!(editor instanceof Selection)) {
            return;
        }
        Selection sel = (Selection) editor;
        String name = (String) getValue(NAME);
        if (name.equals("FieldBlankInsert")) {
            insertField(sel, "", true);
        } else if (name.equals("FieldUnlink")) {
            unlink(sel);
        } else {
            goTo(sel, name.equals("FieldGoToNext"));
        }
    }

    private static void goTo(Selection sel, boolean next) {
        int caret = sel.getCaretPosition();
        int target = -1;
        for (FieldInfo f : FieldNode.getFields(sel.getDocument())) {
            if (next ? f.getBegin() > caret : f.getBegin() < caret) {
                target = f.getBegin();
                if (next) {
                    break;
                }
            }
        }
        if (target < 0) {
            UIManager.getLookAndFeel().provideErrorFeedback(sel);
        } else {
            sel.setCaretPosition(target);
        }
    }

    private static void unlink(Selection sel) {
        XMLDocument doc = sel.getDocument();
        List<FieldInfo> fields = FieldNode.getFields(doc, sel.getSelectionStart(), sel.getSelectionEnd());
        doc.beginEdit(sel.getSelectionStart());
        try {
            for (int i = fields.size() - 1; i >= 0; i--) {
                FieldInfo f = FieldNode.findFieldInfo(fields.get(i).getBegin(), doc);
                int resultLength = f.getSeparator() < 0 ? 0 : f.getEnd() - f.getSeparator() - 1;
                doc.remove(f.getEnd(), 1);
                doc.remove(f.getBegin(), f.getEnd() - f.getBegin() - resultLength);
                setFieldAttribute(doc, f.getBegin(), f.getBegin() + resultLength, ElementUtil.IN_FIELD, false);
                setFieldAttribute(doc, f.getBegin(), f.getBegin() + resultLength, ElementUtil.SHOW_CODE, false);
                setFieldAttribute(doc, f.getBegin(), f.getBegin() + resultLength, ElementUtil.LOCKED, false);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            doc.endEdit();
        }
    }

    /**
     * Inserts a field with the code at the selection start, as one undo step. A field showing
     * its code gets no result and the caret after its begin character; else its result is
     * computed and the caret put after it.
     */
    public static void insertField(Selection sel, String code, boolean showCode) {
        XMLDocument doc = sel.getDocument();
        int at = sel.getSelectionStart();
        doc.beginEdit(at);
        try {
            doc.insertString(at, new String(XMLDocument.FIELD_END), fieldAttributes(FieldChar.END, true, showCode));
            doc.insertString(at, new String(XMLDocument.FIELD_SEPARATOR),
                fieldAttributes(FieldChar.SEPARATOR, false, showCode));
            if (code.length() > 0) {
                doc.insertString(at, code, fieldAttributes(-1, true, showCode));
            }
            doc.insertString(at, new String(XMLDocument.FIELD_BEGIN), fieldAttributes(FieldChar.BEGIN, true, showCode));
            if (showCode) {
                sel.setCaretPosition(at + 1);
            } else {
                FieldUpdateAction.update(sel, FieldNode.findFieldInfo(at, doc));
                sel.setCaretPosition(FieldNode.findFieldInfo(at, doc).getEndOffset());
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            doc.endEdit();
        }
    }

    /** The attributes of a field run: a field character of the type (none if -1), or code, or result. */
    private static Attributes fieldAttributes(int type, boolean code, boolean showCode) {
        Attributes a = new Attributes();
        ElementUtil.setInField(a, true);
        if (type >= 0) {
            ElementUtil.setFieldChar(a, new FieldChar(type));
        }
        if (code) {
            ElementUtil.setFieldCode(a, true);
        }
        if (showCode) {
            a.addAttribute(ElementUtil.SHOW_CODE, Boolean.TRUE);
        }
        return a;
    }

    /** Sets a Boolean field attribute to TRUE on the range, or takes it off every run of it. */
    static void setFieldAttribute(XMLDocument doc, int start, int end, Object key, boolean on) {
        if (on) {
            Attributes a = new Attributes();
            a.addAttribute(key, Boolean.TRUE);
            doc.setCharacterAttributes(start, end - start, a, false);
            return;
        }
        for (int pos = start; pos < end; ) {
            Element run = doc.getCharacterElement(pos);
            int p1 = Math.min(end, run.getEndOffset());
            AttributeSet a = run.getAttributes();
            if (a.isDefined(key)) {
                Attributes copy = new Attributes(a);
                copy.removeAttribute(key);
                doc.setCharacterAttributes(pos, p1 - pos, copy, true);
            }
            pos = p1;
        }
    }
}
