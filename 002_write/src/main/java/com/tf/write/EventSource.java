package com.tf.write;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Tells how an action event was raised.
 */
public class EventSource {

	private EventSource() {
	}

	/** Whether the event is being handled for a key press (a key binding or an accelerator). */
	public static boolean isKeyboardEvent(ActionEvent e) {
		return EventQueue.getCurrentEvent() instanceof KeyEvent;
	}

	/** Whether the event comes from a component of a dialog. */
	public static boolean isDialogEvent(ActionEvent e) {
		return e.getSource() instanceof Component
			&& SwingUtilities.getWindowAncestor((Component) e.getSource()) instanceof Dialog;
	}
}
