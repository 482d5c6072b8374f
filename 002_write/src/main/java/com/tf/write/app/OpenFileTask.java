package com.tf.write.app;

import com.tf.write.WindowRegistry;

/**
 * Opens a file in the applet, or switches to it if it is already open.
 */
class OpenFileTask implements Runnable {
	final WriteApplet owner;
	final String path;
	
	OpenFileTask(WriteApplet owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	/**
	 * An already open path is activated, not reloaded, and returns before opening is reset. Any
	 * other path, or null for a new document, is opened by the owner.
	 */
	public void run() {
		if (path != null) {
			// same file already open
			// switch to the doc
			if (WindowRegistry.isAlreadyOpen(path)) {
				WindowRegistry.activate(path);
				if (!WindowRegistry.hasActiveWindow()) {
					owner.refreshLayout();
				}
				return;
			}
			owner.open(path);
		} else {
			owner.open((String) null);
		}
		owner.opening = false;
	}
}
