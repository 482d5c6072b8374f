package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;

/**
 * Sets a line spacing, in twips as a multiple of single spacing (unit 0), on the selected
 * paragraphs.
 */
public class LineSpacingAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    private final int twips;

    public LineSpacingAction(String name, int twips) {
        super(name);
        this.twips = twips;
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            SimpleAttributeSet attr = new SimpleAttributeSet();
            ElementUtil.setLineSpacing(attr, twips);
            attr.addAttribute(ElementUtil.LINE_SPACING_UNIT, Integer.valueOf(0));
            setParagraphAttributes(editor, attr, false);
        }
    }
}
