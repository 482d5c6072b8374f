package com.tf.write.viewer.ui;

import com.tf.write.app.WriteDrawingDelegate;

/**
 * Write's drawing tool bar (bar 6): the drawing tools of the window's drawing delegate, with
 * its crop tool set up.
 */
@SuppressWarnings("serial")
public class DrawingToolBar extends com.tf.drawing.DrawingToolBar {

    public DrawingToolBar(WriteDrawingDelegate host, boolean vertical) {
        super(host, vertical);
        host.getCropHandler();
    }
}
