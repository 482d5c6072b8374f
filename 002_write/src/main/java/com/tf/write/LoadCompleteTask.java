package com.tf.write;

import com.tf.write.model.Selection;
import com.tf.write.util.FileHelper;

import java.awt.EventQueue;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Finishes loading a document on the event thread: caret to the body's start, focus, window
 * title, and keeps the status bar and the actions up to date while it is edited.
 */
class LoadCompleteTask implements Runnable, CaretListener, DocumentListener {

	private final MultiPanel panel;
	private final Selection selection;
	private boolean pending;

	LoadCompleteTask(MultiPanel panel, Selection selection) {
		this.panel = panel;
		this.selection = selection;
	}

	public void run() {
		EditorView view = panel.getEditorView();
		if (view == null || view.getSelection() != selection) {
			return;
		}
		selection.setCaretPosition(0);
		selection.requestFocusInWindow();
		panel.getContext().setDocumentName(FileHelper.getDisplayName(view.getFilePath()));
		selection.addCaretListener(this);
		selection.getDocument().addDocumentListener(this);
		panel.getContext().updateView();
	}

	public void caretUpdate(CaretEvent e) {
		changed();
	}

	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	public void changedUpdate(DocumentEvent e) {
		changed();
	}

	/** Updates once, later: the views must see the change first. */
	private void changed() {
		if (!pending) {
			pending = true;
			EventQueue.invokeLater(() -> {
				pending = false;
				if (panel.getSelection() == selection) {
					panel.getContext().updateView();
				}
			});
		}
	}
}
