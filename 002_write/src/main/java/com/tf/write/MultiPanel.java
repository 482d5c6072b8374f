/*
 * Hosts one editor view in a Swing panel and loads and unloads its document for one window.
 * loadDocument builds a Selection, using an encoding chosen in a dialog for .txt files, and passes
 * the file stream to DocumentLoader. It then replaces any current view with a new EditorViewImpl,
 * registers the window's path, starts autosave and queues a LoadCompleteTask. The outgoing
 * Selection stays in previousSelection until unloadDocument disposes it, while clearContent
 * disposes the current one. At construction, key bindings from the action context are copied into
 * this panel's ancestor input map.
 */
package com.tf.write;

import com.tf.common.control.PermissionDialog;
import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.util.PathUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomIo;
import com.tf.write.model.Selection;
import com.tf.write.util.DocumentProperties;
import com.tf.write.util.FileUtil;
import com.tf.write.util.MessageUtil;
import com.tf.write.viewer.ui.ViewerUtil;
import com.tf.write.viewer.ui.dlg.EncodingDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class MultiPanel extends JPanel implements EditorState {

	private static final long serialVersionUID = -8481826415426124084L;
	private ActionContext context;
	private EditorViewImpl editorView;

	/**
	 * Create an instance with a parent frame.
	 * 
	 * @param parent
	 *            the parent frame.
	 */
	public MultiPanel(ActionContext parent){
		// Passing false turns off double buffering for this panel.
		super(false);
		setName("MultiPanel");
		context = parent;
		setLayout(new BorderLayout());
		setBackground(Color.gray);
		// Must run after context is assigned, because the key bindings are read from it.
		initKeyBindings();
	}

	public boolean isEmpty() {
		return getEditorView() == null;
	}

	private Selection selection = null;
	private Selection previousSelection = null;
	
	
	public boolean loadDocument(String location) {
		
		
		// The outgoing selection is parked in previousSelection so that unloadDocument can dispose
		// it once the new view replaces the old one. Clearing selection lets the text-file branch
		// fill it.
		previousSelection = selection;
		selection = null;

		boolean isReadOnly = false;
		boolean isLattice = false;
		
		XFile file = null;

		Window dialog = null;
		
		if(PathUtil.isRemotePath(location)) {
			dialog = AppletFileDialogFactory.acquireDialog(this.getParent());
		}
		
		try {
			// A null location opens a new blank document and shows the busy indicator. A path
			// shows progress instead, and the finally block undoes whichever one was started.
			if (location == null) {
				getContext().getToolBar().setBusy(true);
			} else if((getContext() != null) && (getContext().getToolBar() != null)) {
				getContext().getToolBar().startProgress(0, true);
			}
			DocumentProperties props = null;

			if (location != null) {
				file = new XFile(location);
				
				if (!file.exists()) {
					// error message
					MessageUtil.showMessage(null, "IDMS_IMPORT_ERROR_FILE_NOT_FOUND",
							new Object[] { location }, JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				
				isReadOnly =  !file.canWrite();
				
				// In a sandboxed session, a read-only remote file first opens the permission
				// dialog.
				if (isReadOnly && (PlatformUtil.isSandboxed() && PathUtil.isRemotePath(file.getAbsolutePath()))) {
					PermissionDialog.open((Component)this.getContext());
				}
				
				if (location.toLowerCase().endsWith(".txt".toLowerCase())) {
					try {
						InputStream is = XFUtil.getInputStream(file);
						BufferedInputStream bis = new BufferedInputStream(is);
						// Up to 1000 leading bytes are read as a sample for the encoding dialog,
						// and the mark lets the stream be reset within that range before it is
						// closed.
						bis.mark(1000);
						byte[] buf = new byte[1000];
						bis.read(buf);
						
						EncodingDialog encodingDialog = new EncodingDialog(getContext(), buf, location);
						encodingDialog.setVisible(true);
						encodingDialog.toFront();

						bis.reset();	
						is.close();
						bis.close();
						
						// Cancelling the encoding dialog aborts the load; the finally block still
						// restores the toolbar and the window.
						if (!encodingDialog.isConfirmed()) {
							return false;
						}
						
						selection = new Selection(encodingDialog.getSelectedEncoding());								
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Files not ending in .txt, and text files whose sampling threw an IOException,
				// use a default Selection.
				if (selection == null) {
					selection = new Selection();
				}

				try {
					getContext().setRulerVisible(false);
					
					if (FileUtil.isLatticeFile(location)) {
						isLattice = true;
					}
					
					props = DocumentLoader.load(selection,
							XFUtil.getInputStream(file), file.length(), file.getAbsolutePath(),
							getContext());
					// A null result means the loader failed. The view is refreshed unless the mode
					// is 1, and the current view stays in place because unloadDocument has not run
					// yet.
					if (props == null) {
						if (getContext().getMode() != 1) {
							getContext().updateView();
						}
						return false;
					}
					props.put("file.canRead", file.canRead() ? Boolean.TRUE : Boolean.FALSE);
					props.put("file.canWrite", file.canWrite() ? Boolean.TRUE : Boolean.FALSE);
					if (!isLattice) {
						if (CustomIo.isCustomPath(location) && EditorFlags.isRestricted(location)) {
							ViewerUtil.showRestrictedNotice(getContext());
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
					return false;
				}
			} else {
				props = new DocumentProperties();
				props.put("file.canRead", Boolean.TRUE);
				props.put("file.canWrite", Boolean.TRUE);
				selection = new Selection();
			}
			
			// The old view is released only here, after the new document has loaded, so every
			// earlier return leaves the previous document showing.
			unloadDocument();
			editorView = new EditorViewImpl(this, props, selection);
			add((EditorViewImpl) getEditorView());
			
			// A new blank document has no file, so the window is registered under the path the new
			// view reports.
			if(file == null) WindowRegistry.register(getEditorView().getFilePath(), getContext());
			else WindowRegistry.register(file.getAbsolutePath(), getContext());

			getEditorView().setDocumentState(isLattice, isReadOnly);
			getEditorView().initView();
			
			context.getAutoSaveHandler().startAutoSave((com.tf.write.model.EditModel) getEditorView().getSelection().getActionMap());
			
			if (getEditorView().getSelection() != null) {
				// finish loading later on the event dispatch thread
				Selection selection = getEditorView().getSelection();
				// The final loading steps are queued on the event dispatch thread and run after
				// this call returns.
				SwingUtilities.invokeLater(new LoadCompleteTask(this, selection));
			}
			
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		} finally {
			// A window left without a document is shown as after File > Close.
			if (getEditorView() == null) {
				WindowRegistry.register(null, getContext());
				getContext().initializeWindow();
			}
			if(dialog != null) {
				AppletFileDialogFactory.releaseDialog(dialog);
			}

			if((getContext() != null) && (getContext().getToolBar() != null)) {
				if (location != null) {
					getContext().getToolBar().stopProgress();
				} else {
					getContext().getToolBar().setBusy(false);
				}
			}
		}
	}

	/**
	 * Disposes previousSelection but not selection, which stays with the current view;
	 * clearContent is the path that disposes the current selection.
	 */
	public void unloadDocument() {
		EditorView view = getEditorView();
		if (view != null) {
			view.release();
			editorView.removeAll();
			editorView = null;
		}
		if (previousSelection != null) {
			previousSelection.dispose();
		}
		previousSelection = null;
		removeAll();
		getContext().initializeWindow();
	}

	public void clearContent() {
		EditorView view = getEditorView();
		if (view != null) {
			view.release();
			editorView.removeAll();
			editorView = null;
		}
		if (selection != null) {
			selection.dispose();
			selection = null;
		}
		removeAll();
		getContext().initializeWindow();
	}

	public void saveDocument() {
	    if(getEditorView() != null) {
	        getEditorView().save();
	    }
	}

	public Selection getSelection() {
	    if(getEditorView() != null) {
	        return getEditorView().getSelection();
	    }
	    return null;
	}

	public String getFilePath() {
	    if(getEditorView() != null) {
	        return getEditorView().getFilePath();
	    }
	    return null;
	}

	public ActionContext getContext() {
		return context;
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public void setEditable(boolean editable) {
		getEditorView().setEditable(editable);
	}

	private void initKeyBindings() {
		ActionContext actionContext = getContext();
		if (actionContext == null) {
			return;
		}
		if (actionContext.getActionTable() != null) {
			setActionMap(actionContext.getActionTable());
		}
		if (actionContext.getKeyBindings() != null) {
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).setParent(
				createInputMap(actionContext.getKeyBindings(), this));
		}
	}

	/**
	 * allKeys also returns keys from the source's parent maps, so the copy is flattened into one
	 * map bound to this component. A null source yields null.
	 */
	private ComponentInputMap createInputMap(InputMap source, JComponent component) {
		ComponentInputMap inputMap = new ComponentInputMap(component);
		if(source == null) {
			return null;
		}
		KeyStroke[] keys = source.allKeys();
		for(int i=0; i<keys.length; i++) {
			inputMap.put(keys[i], source.get(keys[i]));
		}
		return inputMap;
	}
}
