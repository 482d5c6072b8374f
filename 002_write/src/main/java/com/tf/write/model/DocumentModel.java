package com.tf.write.model;

import com.tf.write.ActionTable;
import com.tf.write.viewer.ui.control.StatusBar;
import com.tf.write.viewer.ui.control.ruler.Ruler;

/**
 * The model of an open document as actions see it: its modified state, its formatting
 * handlers and the window parts that show its state.
 */
public interface DocumentModel extends EditModel, ViewModel, ActionController {

    boolean isModified();

    void setModified(boolean modified);

    /** True if an auto-saved recovery file of the document exists. */
    boolean needsRecovery();

    /** Clears direct character formatting. */
    AttributeHandler getDecorationHandler();

    /** Clears direct paragraph formatting. */
    AttributeHandler getAttributeHandler();

    Ruler getRuler();

    StatusBar getStatusUpdater();

    ActionTable getToolBarUpdater();
}
