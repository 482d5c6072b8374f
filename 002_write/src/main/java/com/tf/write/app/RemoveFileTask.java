/*
 * Runnable that, when run, calls WindowRegistry.activate with the path given at construction, so
 * the call can be queued and performed later.
 */
package com.tf.write.app;

import com.tf.write.WindowRegistry;

/**
 * Passes the path to <code>WindowRegistry</code>.
 */
class RemoveFileTask implements Runnable {
	final ViewerApplet owner;
	final String path;
	
	RemoveFileTask(ViewerApplet owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	public void run() {
		WindowRegistry.activate(path);
	}
}
