package com.tf.write;

import com.tf.common.api.DocumentHandle;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.write.editor.action.WriteAutoSaver;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.resource.WriteResources;
import com.tf.write.util.DocumentFileUtil;
import com.tf.write.util.DocumentProperties;
import com.tf.write.util.FileHelper;
import com.tf.write.util.MessageUtil;
import com.tf.write.viewer.ui.control.ruler.Ruler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One loaded document in a window: its Selection in a scroll pane with the ruler above, its file,
 * view mode and scale. While a titled document is open for writing, its lock file lies next to it.
 */
@SuppressWarnings("serial")
public class EditorViewImpl extends JPanel implements EditorView, DocumentHandle {

	private final MultiPanel panel;
	private final Selection selection;
	private final JScrollPane scroll;
	private final Ruler ruler;
	private String filePath;
	private boolean readOnly;
	private boolean untitled;
	private boolean recovered;
	private boolean locked;

	public EditorViewImpl(MultiPanel panel, DocumentProperties props, Selection selection) {
		super(new BorderLayout());
		this.panel = panel;
		this.selection = selection;
		filePath = (String) props.get("file.path");
		untitled = filePath == null;
		recovered = filePath != null && filePath.toLowerCase().endsWith(".wbf");
		scroll = new JScrollPane(selection);
		ruler = new Ruler(this);
		scroll.setColumnHeaderView(ruler);
		add(scroll, BorderLayout.CENTER);
		setActionMap(((com.tf.drawing.DrawingToolBar) getContext().getControlBar(6)).getHost().getActionMap());
		addPropertyChangeListener("saved", (PropertyChangeListener) getContext());
		((com.tf.write.model.ModelActionMap) selection.getActionMap()).setContext(getContext());
	}

	private ActionContext getContext() {
		return panel.getContext();
	}

	private DocumentModel getModel() {
		return (DocumentModel) selection.getActionMap();
	}

	public Selection getSelection() {
		return selection;
	}

	public Ruler getRuler() {
		return ruler;
	}

	/** The document's file, null while it has none. */
	public String getFilePath() {
		return filePath;
	}

	public boolean isUntitled() {
		return untitled;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/** A template or a recovered document opens as a new one, without a file; a recovered one is modified. */
	public void setDocumentState(boolean isLattice, boolean isReadOnly) {
		readOnly = isReadOnly;
		if (isLattice || recovered) {
			filePath = null;
			untitled = true;
			readOnly = false;
			WindowRegistry.register(null, getContext());
			getModel().setModified(recovered);
		}
		setEditable(!readOnly);
	}

	/** Takes view mode and zoom from the document and locks its file. */
	public void initView() {
		if (!untitled && !readOnly) {
			File lock = DocumentFileUtil.getLockFile(filePath);
			try {
				locked = lock.createNewFile();
			} catch (IOException e) {
				locked = false;
			}
			if (locked) {
				lock.deleteOnExit();
			}
		}
		if (!untitled) {
			EditorFlags.addRecentFile(filePath);
		}
		refreshView();
	}

	public void setEditable(boolean editable) {
		selection.setEditable(editable);
	}

	public int getViewMode() {
		Object mode = selection.getDocument().getProperty(ElementUtil.VIEW_MODE);
		return mode instanceof Integer ? ((Integer) mode).intValue() : 10;
	}

	public void setViewMode(int mode) {
		selection.getDocument().putProperty(ElementUtil.VIEW_MODE, Integer.valueOf(mode));
		refreshView();
	}

	public float getScale() {
		Object zoom = selection.getDocument().getProperty(ElementUtil.ZOOM);
		return zoom instanceof Float ? ((Float) zoom).floatValue() : 1f;
	}

	public void setScale(int percent) {
		selection.getDocument().putProperty(ElementUtil.ZOOM, Float.valueOf(percent / 100f));
		refreshView();
	}

	private void refreshView() {
		selection.revalidate();
		repaint();
	}

	public void setRulerVisible(boolean visible) {
		scroll.getColumnHeader().setVisible(visible);
		revalidate();
	}

	/** Saves to the document's file; one without a file (or read-only) asks for one. */
	public void save() {
		if (untitled || readOnly) {
			saveAs();
		} else {
			write(filePath, false);
		}
	}

	/** Asks for a file and saves the document there; false if cancelled or failed. */
	public boolean saveAs() {
		IFileDialog dialog = FileDialogFactory.createFileDialog((Component) getContext(),
				WriteResources.getString("IDMS_SAVE_AS"), FileDialog.SAVE, JFileChooser.FILES_ONLY);
		dialog.setDirectory(untitled ? EditorFlags.getHomeDirectory() : new File(filePath).getParent());
		dialog.setFilter(FileFilterTypes.DOCUMENTS, 0);
		dialog.setVisible(true);
		if (dialog.getResult() != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		String path = new File(dialog.getDirectory(), dialog.getFile()).getAbsolutePath();
		return write(new File(path).getName().indexOf('.') < 0 ? path + ".wdoc" : path, true);
	}

	private boolean write(String path, boolean saveAs) {
		try {
			DocumentLoader.save(selection, path);
		} catch (IOException e) {
			MessageUtil.showMessage((Component) getContext(), "IDMS_SAVE_ERROR", new Object[] { e.getMessage() },
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		new WriteAutoSaver(getContext()).clear();
		if (!path.equals(filePath)) {
			release();
			filePath = path;
			untitled = false;
			recovered = false;
			readOnly = false;
			setEditable(true);
			WindowRegistry.register(path, getContext());
			initView();
		}
		getModel().setModified(false);
		getContext().setDocumentName(FileHelper.getDisplayName(filePath));
		firePropertyChange("saved", null, Boolean.valueOf(saveAs));
		return true;
	}

	/** The view leaves its window: the lock file goes. */
	public void release() {
		if (locked) {
			try {
				DocumentFileUtil.releaseLock(this, filePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			locked = false;
		}
	}

	/** Gives the focus back to the document from a text box being edited. */
	public void stopEditing() {
		selection.requestFocusInWindow();
	}

	/** Drops the undo history of loading; the document counts as unchanged unless recovered. */
	public void clear() {
		selection.getDocument().getUndoManager().discardAllEdits();
		getModel().setModified(recovered);
		getContext().updateView();
	}
}
