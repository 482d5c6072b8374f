package com.tf.write.model;

import com.tf.write.ActionContext;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;

/**
 * Locks (mode 0) or unlocks (mode 1) the fields of the selection, or the one at the caret: a
 * locked field is not updated.
 */
public class FieldLockAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private int mode;
    private ActionContext context;

    public FieldLockAction(String name, int mode) {
        super(name);
        this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The window the action runs for (the lock needs nothing of it). */
    public void setEditorKit(ActionContext context) {
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (!(editor instanceof Selection)) {
            return;
        }
        XMLDocument doc = ((Selection) editor).getDocument();
        doc.beginEdit(editor.getSelectionStart());
        try {
            for (FieldInfo f : FieldNode.getFields(doc, editor.getSelectionStart(), editor.getSelectionEnd())) {
                FieldAction.setFieldAttribute(doc, f.getBegin(), f.getEndOffset(), ElementUtil.LOCKED,
                    mode == 0);
            }
        } finally {
            doc.endEdit();
        }
    }
}
