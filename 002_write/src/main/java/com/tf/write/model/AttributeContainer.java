package com.tf.write.model;

import javax.swing.text.MutableAttributeSet;

/**
 * A free-standing set of attributes to be applied to a document.
 */
public interface AttributeContainer extends MutableAttributeSet {
}
