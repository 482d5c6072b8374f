package com.tf.write.model;

import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JEditorPane;

/**
 * Switches fields between showing their code and their result: the fields of the selection (or
 * the one at the caret), or for one run after {@link #setTarget} all fields inside an element.
 * All of them take the opposite of what the first one shows.
 */
public class FieldSwitchAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private javax.swing.text.Element target;

    public FieldSwitchAction() {
        super("FieldSwitch");
    }

    /** Makes the next run act on the fields inside the element (type 0, the only one). */
    public void setTarget(int type, javax.swing.text.Element element) {
        target = element;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (!(editor instanceof Selection)) {
            return;
        }
        XMLDocument doc = ((Selection) editor).getDocument();
        List<FieldInfo> fields = target != null
            ? FieldNode.getFields(doc, target.getStartOffset(), target.getEndOffset())
            : FieldNode.getFields(doc, editor.getSelectionStart(), editor.getSelectionEnd());
        target = null;
        if (fields.isEmpty()) {
            return;
        }
        boolean show = !ElementUtil.isShowCode(doc.getCharacterElement(fields.get(0).getBegin()).getAttributes());
        doc.beginEdit(fields.get(0).getBegin());
        try {
            for (FieldInfo f : fields) {
                FieldAction.setFieldAttribute(doc, f.getBegin(), f.getEndOffset(), ElementUtil.SHOW_CODE, show);
            }
        } finally {
            doc.endEdit();
        }
        // Sets the selection again, so that neither end stays in code that is hidden now.
        int dot = editor.getCaretPosition();
        editor.setCaretPosition(editor.getCaret().getMark());
        editor.moveCaretPosition(dot);
    }
}
