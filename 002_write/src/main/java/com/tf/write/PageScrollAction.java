package com.tf.write;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingConstants;

/**
 * Scrolls the {@link WriteEmbedViewer} that is the event's source left or right by the width
 * its viewport shows.
 */
public class PageScrollAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final boolean left;

	public PageScrollAction(String name, boolean left) {
		super(name);
		this.left = left;
	}

	public void actionPerformed(ActionEvent e) {
		WriteEmbedViewer viewer = (WriteEmbedViewer) e.getSource();
		Rectangle r = viewer.getVisibleRect();
		int direction = left ? -1 : 1;
		r.x += direction * viewer.getBlockIncrement(r, SwingConstants.HORIZONTAL, direction);
		viewer.scrollRectToVisible(r);
	}
}
