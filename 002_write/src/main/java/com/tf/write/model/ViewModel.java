package com.tf.write.model;

/**
 * The model a viewer of a document holds.
 */
public interface ViewModel {
}
