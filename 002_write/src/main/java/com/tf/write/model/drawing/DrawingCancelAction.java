/*
 * An action that clears the shape selection of the host's drawing surface; setHost must be called
 * before it fires, or firing does nothing.
 */
package com.tf.write.model.drawing;

import com.tf.drawing.DrawingHost;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "DrawingCancel": leaves the shapes of the host's document unselected.
 */
@SuppressWarnings("serial")
public class DrawingCancelAction extends AbstractAction {

    private DrawingHost host;

    public DrawingCancelAction() {
        super("DrawingCancel");
    }

    public void setHost(DrawingHost host) {
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        // Both checks are needed: the host may not be set yet, and a set host may have no surface.
        if (host != null && host.getDrawingSurface() != null) {
            host.getDrawingSurface().clearSelection();
        }
    }
}
