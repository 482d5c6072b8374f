/*
 * Marks the editor's selected text as double-underlined. It does nothing when the event yields no
 * editor.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Underlines the selected text (or the typing attributes) with a double line.
 */
public class DoubleUnderlineAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    public DoubleUnderlineAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            SimpleAttributeSet attr = new SimpleAttributeSet();
            // The plain underline flag is set as well, so code that reads only StyleConstants
            // still sees an underline. DOUBLE_UNDERLINE then selects the double line.
            StyleConstants.setUnderline(attr, true);
            attr.addAttribute(ElementUtil.DOUBLE_UNDERLINE, Boolean.TRUE);
            setCharacterAttributes(editor, attr, false);
        }
    }
}
