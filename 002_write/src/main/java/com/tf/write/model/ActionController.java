package com.tf.write.model;

import javax.swing.Action;

/**
 * A link in a chain of action sets.
 */
public interface ActionController {

    /** The actions of this link; null if none. */
    Action[] getActions();

    /** The next link, or null at the end. */
    ActionController getNext();
}
