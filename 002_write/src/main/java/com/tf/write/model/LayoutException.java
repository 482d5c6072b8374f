/*
 * Defines a BadLocationException subtype for the Write model; wrap turns any BadLocationException
 * into one, keeping its message, requested offset and cause.
 */
package com.tf.write.model;

import javax.swing.text.BadLocationException;

/**
 * A bad document offset met by the Write model.
 */
public class LayoutException extends BadLocationException {

    public LayoutException(String message, int offset) {
        super(message, offset);
    }

    /**
     * Returns the exception itself when it already is a LayoutException, so wrapping twice adds no
     * extra cause layer.
     */
    static LayoutException wrap(BadLocationException e) {
        if (e instanceof LayoutException) {
            return (LayoutException) e;
        }
        LayoutException le = new LayoutException(e.getMessage(), e.offsetRequested());
        le.initCause(e);
        return le;
    }
}
