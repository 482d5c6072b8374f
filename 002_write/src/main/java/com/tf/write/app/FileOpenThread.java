/*
 * Runs the owner's openFile with the stored file name on its own thread instead of the caller's.
 */
package com.tf.write.app;

class FileOpenThread extends Thread {

	final ViewerApplet owner;
	final String fileName;
	
	FileOpenThread(ViewerApplet owner, String fileName) {
		this.owner = owner;
		this.fileName = fileName;
	}
	
	public void run() {
		owner.openFile(fileName);
	}
}
