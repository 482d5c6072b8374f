package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The crop mode of a drawing host: while it is visible, resizing a floating picture crops it
 * instead of scaling it. Listeners hear every switch.
 */
public class CropHandler {

    private final DrawingHost host;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private boolean visible;

    public CropHandler(DrawingHost host) {
        this.host = host;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (host.getDrawingSurface() != null) {
            host.getDrawingSurface().getTextComponent().repaint();
        }
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }
}
