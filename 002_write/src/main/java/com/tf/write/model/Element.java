package com.tf.write.model;

/**
 * An element of an {@link XMLDocument}: a javax.swing.text element that is its own attribute
 * set and knows its tag.
 */
public interface Element extends javax.swing.text.Element {

    AttributeKey getAttributes();

    Element getElement(int index);

    Element getParentElement();

    /** The tag of this element; null for the root section. */
    XML.Tag getTag();
}
