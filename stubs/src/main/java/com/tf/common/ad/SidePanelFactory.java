/*
 * Stand-in for the ad service's side panel, which can't be had here: there is no ad service,
 * so getInstance() gives null and the window keeps its side panel hidden.
 */
package com.tf.common.ad;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Makes the ad side panel of a window.
 */
public class SidePanelFactory {

    /** The factory of the ad service; null, as there is none. */
    public static SidePanelFactory getInstance() {
        return null;
    }

    /** An empty panel (the ad service would fill it). */
    public JPanel createPanel(int type) {
        return new JPanel();
    }

    /** Connects the service to the window; nothing to connect here. */
    public void install(Frame window) {
    }
}
