package com.tf.common.kong;

/**
 * Listener for the life cycle of a {@link KongWindow}.
 */
public interface KongWindowListener {

    void kongWindowOpened(KongWindow window);

    /**
     * Called before the window closes.
     *
     * @return false to keep the window open
     */
    boolean kongWindowClosing(KongWindow window);

    void kongWindowClosed(KongWindow window);

    void kongWindowActivated(KongWindow window);

    void kongWindowDeactivated(KongWindow window);
}
