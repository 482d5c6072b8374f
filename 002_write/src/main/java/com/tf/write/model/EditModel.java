package com.tf.write.model;

import com.tf.write.editor.action.WriteAutoSaveTimer;

/**
 * The editing side of a document model: it starts the auto-save timer on changes.
 */
public interface EditModel {

    void setAutoSaveTimer(WriteAutoSaveTimer timer);
}
