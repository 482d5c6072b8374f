package com.tf.write.editor.action;

/**
 * Inserts an endnote at the caret in the body text, through the model action "InsertEndnote".
 */
public class InsertEndnote extends InsertFootnote {
}
