package com.tf.write.model;

import javax.swing.JEditorPane;
import javax.swing.text.StyledEditorKit;

/**
 * A formatting action on the editor the event comes from (or the focused one).
 */
public abstract class ModelAction extends StyledEditorKit.StyledTextAction {

    private static final long serialVersionUID = 1L;

    protected ModelAction(String name) {
        super(name);
    }

    /** The document of the editor, or null if it is not a Write document. */
    protected static XMLDocument getDocument(JEditorPane editor) {
        return editor != null && editor.getDocument() instanceof XMLDocument
            ? (XMLDocument) editor.getDocument() : null;
    }
}
