package com.tf.write.model;

import javax.swing.text.MutableAttributeSet;

/**
 * The attributes of a document element (the element classes implement it themselves).
 */
public interface AttributeKey extends MutableAttributeSet {
}
