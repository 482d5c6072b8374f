package com.tf.write;

import javax.swing.text.Document;

/**
 * A component that shows a document without editing it; DocumentLoader hands it the document.
 */
public interface ViewerControl {

	void setDocument(Document document);
}
