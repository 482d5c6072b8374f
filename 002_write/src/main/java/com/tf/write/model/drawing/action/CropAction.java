/*
 * An action that toggles the crop handler of the host it was built with, showing the handler when
 * hidden and hiding it when shown.
 */
package com.tf.write.model.drawing.action;

import com.tf.drawing.CropHandler;
import com.tf.drawing.CropSupport;
import com.tf.drawing.DrawingHost;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "CROP": switches the host's crop mode on or off.
 */
@SuppressWarnings("serial")
public class CropAction extends AbstractAction {

    private final DrawingHost host;

    public CropAction(DrawingHost host) {
        super("CROP");
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        CropHandler handler = CropSupport.getCropHandler(host);
        // When CropSupport finds no handler for the host, the action does nothing.
        if (handler != null) {
            handler.setVisible(!handler.isVisible());
        }
    }
}
