package com.tf.write.model;

import java.util.List;

import javax.swing.text.AttributeSet;

/**
 * A cursor over the elements of one tag in document order: the current element is read
 * through it, and next() moves on.
 */
public class ElementIterator {

    private final List<Element> elements;
    private int index;

    ElementIterator(List<Element> elements) {
        this.elements = elements;
    }

    public boolean hasNext() {
        return index < elements.size();
    }

    public Element next() {
        return elements.get(index++);
    }

    public AttributeSet getAttributes() {
        return elements.get(index).getAttributes();
    }

    public int getStartOffset() {
        return elements.get(index).getStartOffset();
    }

    public int getEndOffset() {
        return elements.get(index).getEndOffset();
    }
}
