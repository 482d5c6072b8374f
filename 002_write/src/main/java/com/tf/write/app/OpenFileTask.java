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
	 * An already open path is activated, not reloaded, and returns before opening is reset. A null
	 * path opens a new document without afterOpen or the open listener.
	 */
	public void run() {
		if (path != null) {
			// same file already open
			// switch to the doc
			if (WindowRegistry.isOpen(path)) {
				WindowRegistry.activate(path);
				if (!WindowRegistry.hasActiveWindow()) {
					owner.refresh();
				}
				return;
			}
			owner.clearDocument();
			if (owner.getDocumentHolder().openFile(path)) {
				WriteApplet.applyRecord(owner, owner.getDocumentHolder().getEditorPane());
			}
			WriteApplet.afterOpen(owner);
			owner.openListener.fileOpened();
		} else {
			owner.clearDocument();
			if (owner.getDocumentHolder().openFile(null)) {
				WriteApplet.applyRecord(owner, owner.getDocumentHolder().getEditorPane());
			}
		}
		owner.opening = false;
	}
}
