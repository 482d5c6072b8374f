package com.tf.write;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the next (step 1) or previous (step -1) page of the {@link WriteEmbedViewer} that is the
 * event's source.
 */
public class PageAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final int step;

	public PageAction(String name, int step) {
		super(name);
		this.step = step;
	}

	public void actionPerformed(ActionEvent e) {
		WriteEmbedViewer viewer = (WriteEmbedViewer) e.getSource();
		if (step < 0) {
			viewer.previousPage();
		} else {
			viewer.nextPage();
		}
	}
}
