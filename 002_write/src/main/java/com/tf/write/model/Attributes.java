package com.tf.write.model;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * The plain attribute container used to build formatting before it is applied.
 */
public class Attributes extends SimpleAttributeSet implements AttributeContainer {

    public Attributes() {
    }

    public Attributes(AttributeSet source) {
        super(source);
    }
}
