package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Sets a font family on the selected text, or on the typing attributes at a caret.
 */
public class FontFamilyAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private final String family;

    public FontFamilyAction(String name, String family) {
        super(name);
        this.family = family;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            SimpleAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setFontFamily(attr, family);
            setCharacterAttributes(editor, attr, false);
        }
    }
}
