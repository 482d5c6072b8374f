package com.tf.write;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingConstants;

/**
 * Scrolls the {@link WriteEmbedViewer} that is the event's source towards
 * SwingConstants.NORTH, SOUTH, WEST or EAST by its scroll size in unit increments.
 */
public class LineScrollAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final int direction;

	public LineScrollAction(String name, int direction) {
		super(name);
		this.direction = direction;
	}

	public void actionPerformed(ActionEvent e) {
		WriteEmbedViewer viewer = (WriteEmbedViewer) e.getSource();
		Rectangle r = viewer.getVisibleRect();
		boolean vertical = direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH;
		int sign = direction == SwingConstants.NORTH || direction == SwingConstants.WEST ? -1 : 1;
		int step = sign * WriteEmbedViewer.getScrollSize(viewer)
			* viewer.getUnitIncrement(r, vertical ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL, sign);
		r.translate(vertical ? 0 : step, vertical ? step : 0);
		viewer.scrollRectToVisible(r);
	}
}
