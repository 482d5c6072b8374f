package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;

/**
 * Sets a font size, given in half-points, on the selected text or the typing attributes.
 */
public class FontSizeAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private final int halfPoints;

    public FontSizeAction(String name, int halfPoints) {
        super(name);
        this.halfPoints = halfPoints;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            SimpleAttributeSet attr = new SimpleAttributeSet();
            ElementUtil.setFontSize(attr, halfPoints);
            setCharacterAttributes(editor, attr, false);
        }
    }
}
