package com.tf.write.model.field;

/**
 * A field code that cannot be read or evaluated; the message is the text shown as the result.
 */
public class FieldException extends Exception {

    private static final long serialVersionUID = 1L;

    public FieldException(String message) {
        super(message);
    }
}
