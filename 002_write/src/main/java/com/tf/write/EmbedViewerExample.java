package com.tf.write;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * How a host program embeds the page viewer: a {@link WriteEmbedViewer} in a scroll pane in a
 * window opens the document file named on the command line and pages through it.
 */
public class EmbedViewerExample {

	public static void main(final String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: EmbedViewerExample <document file>");
			return;
		}
		final WriteEmbedViewer[] viewer = new WriteEmbedViewer[1];
		EventQueue.invokeAndWait(() -> {
			viewer[0] = new WriteEmbedViewer();
			JFrame frame = new JFrame(args[0]);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.add(new JScrollPane(viewer[0]));
			frame.setSize(800, 700);
			frame.setVisible(true);
			viewer[0].init();
			viewer[0].open(args[0]);
		});
		if (viewer[0].getDocument() == null) {
			System.err.println("cannot open " + args[0]);
			return;
		}
		for (int i = 0; i < 4; i++) {
			Thread.sleep(1500);
			EventQueue.invokeAndWait(() -> {
				viewer[0].nextPage();
				System.out.println("page " + (viewer[0].getCurrentPage() + 1) + " of " + viewer[0].getPageCount());
			});
		}
	}
}
