package com.tf.common.api;

/**
 * Handle of a document opened in a window.
 */
public interface DocumentHandle extends ApiDocument {
}
