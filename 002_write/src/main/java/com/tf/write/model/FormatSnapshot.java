package com.tf.write.model;

import javax.swing.text.StyleContext;

/**
 * The named formats (styles, list definitions, font entries) of a document.
 */
public class FormatSnapshot extends StyleContext {

    private static final long serialVersionUID = 1L;
}
