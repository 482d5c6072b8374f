/*
 * Holds the window-level logic for one editor window. afterCreate builds resources, the action
 * table, key bindings, bar flags, auto-save and the UI, and the subclass supplies the key,
 * accelerator and UI steps. It then attaches the menu bar and listeners. Most queries reach the
 * document through multiPanel and return null while it is unset, and bars are looked up by index
 * in controlBars. Closing stops auto-save, clears the recovery file and the content, and releasing
 * the last registered window leads to exitApp.
 */
package com.tf.write.app;

import com.tf.common.api.ApiDocument;
import com.tf.common.control.ControlBar;
import com.tf.common.kong.KongWindow;
import com.tf.common.util.IniFile;
import com.tf.drawing.CropHandler;
import com.tf.drawing.Drawing;
import com.tf.write.ActionTable;
import com.tf.write.AppState;
import com.tf.write.EditorFlags;
import com.tf.write.EditorView;
import com.tf.write.MultiPanel;
import com.tf.write.WindowRegistry;
import com.tf.write.WriteEditor;
import com.tf.write.editor.AutoSaveController;
import com.tf.write.editor.AutoSaveHandler;
import com.tf.write.editor.action.WriteAutoSaver;
import com.tf.write.editor.ui.ToolBarFactory;
import com.tf.write.editor.ui.control.TaskPane;
import com.tf.write.model.AttributeKey;
import com.tf.write.model.ContentType;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Selection;
import com.tf.write.resource.ApplicationResource;
import com.tf.write.resource.WriteActionResource;
import com.tf.write.resource.WriteDialogResource;
import com.tf.write.resource.WriteResources;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.ui.control.StatusBar;
import com.tf.write.viewer.ui.control.ToolBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Set;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.text.StyleContext;

/**
 * The code behind one Write window: WriteEditor forwards every call here. WriteApplet and
 * ViewerApplet add the parts in which editing and viewing differ.
 */
@SuppressWarnings("rawtypes")
public abstract class AppDelegate {

	/** Which tool bars are shown, normally and in full screen. */
	public static class Bars {
		/**
		 * Only formatBar, objectBar, frameBar and drawBar start true; every other flag, including
		 * all the full-screen ones, starts false.
		 */
		public boolean formatBar = true, visibleFormatBar, objectBar = true, frameBar = true, drawBar = true,
				footnoteBar, headFootBar, fullScreenFormatBar, fullScreenObjectBar, fullScreenFrameBar,
				fullScreenDrawBar, fullScreenHeadFootBar;
	}

	/** True until the first window has opened its first document. */
	protected static boolean executedFirst = true;

	/**
	 * The window this delegate serves; getEditor and getWindow both return it.
	 */
	private final WriteEditor editor;
	/**
	 * Per-window flags, whose fullScreen field stops updateView from switching the story bars; the
	 * static EditorFlags members such as showStatusBar and autoSaveInterval are shared options
	 * read by applyPreferences.
	 */
	private final EditorFlags flags = new EditorFlags();
	/**
	 * True while edit mode is off; starts false and, when true, blocks the story-bar updates in
	 * updateView.
	 */
	private boolean viewMode;

	protected ActionTable actionTable;
	protected InputMap inputMap;
	protected Bars barVisibility;
	protected AutoSaveController autoSave;
	/**
	 * Indexed by bar id: bar 1 holds the font combo boxes, bar 5 the preview zoom, and bars 7 and
	 * 8 are the note and header/footer bars; while null, every bar lookup yields null.
	 */
	protected ControlBar[] controlBars;
	/**
	 * Source of the editor view, selection and file path; while null, those accessors return null.
	 */
	protected MultiPanel multiPanel;
	protected StatusBar statusBar;
	protected TaskPane taskPane;
	protected JSplitPane mainSplit;
	protected JPanel rightPanel;
	protected WriteDrawingDelegate drawingDelegate;
	protected IniFile iniFile;
	/** The crop handler of the drawing bar, made by WriteDrawingDelegate on first use. */
	protected CropHandler cropHandler;
	/** True while an open runs outside the event thread. */
	protected boolean opening;

	protected AppDelegate(WriteEditor editor) {
		this.editor = editor;
	}

	public WriteEditor getEditor() {
		return editor;
	}

	/** Builds the window: resources, actions, keys, bars, panels and menu bar. */
	public void afterCreate() {
		// The three initializations run in order, but the || chain short-circuits, so if the first
		// returns false the others are not tried; a failure is only logged and the build goes on.
		if (!WriteActionResource.initialize() || !WriteDialogResource.initialize()
				|| !ApplicationResource.initialize()) {
			System.err.println("[ERROR - Write] resource initialization failed.");
		}
		actionTable = new ActionTable(editor);
		buildInputMap();
		applyAccelerators();
		barVisibility = new Bars();
		// applyPreferences and setAutoSave use autoSave without a null check, so they must not run
		// before this line.
		autoSave = new AutoSaveController(editor);
		buildUi();
		editor.setJMenuBar(ToolBarFactory.createMenuBar(editor));
		// Registering the editor as listener is what makes the kongWindow and focus handlers below
		// run.
		editor.getKongWindow().addKongWindowListener(editor);
		editor.addWindowFocusListener(editor);
	}

	protected abstract void buildInputMap();

	protected abstract void applyAccelerators();

	protected abstract void buildUi();

	public abstract void updateTitle(String documentTitle);

	public abstract void handleSave(boolean saveAsFlag);

	public abstract ApiDocument open(String path);

	public abstract boolean quit(int command);

	public abstract void closeDocument();

	public abstract void drop(DropTargetDropEvent dtde);

	/** The window goes away: the document is saved for recovery if changed, then Write quits. */
	public void onWindowClosing() {
		// The recovery copy is written before quit receives 2, so changes are kept whatever quit
		// does with the window.
		new WriteAutoSaver(editor).save();
		quit(2);
	}

	/** Saves the options and ends the program, unless it is kept alive without windows. */
	protected void exitApp() {
		// Options are not written back while AppState.configError is set; the exit still follows
		// unless keep-alive is on.
		if (!AppState.configError) {
			EditorFlags.save();
		}
		if (!WindowRegistry.isKeepAlive()) {
			System.exit(0);
		}
	}

	/** Ends text box editing; an open from another thread (OpenFileTask) blocks canOpen(). */
	protected void prepareOpen() {
		// The flag is set on every call, so an open on the event thread clears a flag left by an
		// earlier background open.
		opening = !EventQueue.isDispatchThread();
		EditorView view = getEditorView();
		if (view != null) {
			view.stopEditing();
		}
	}

	public boolean canOpen() {
		return !opening;
	}

	public MultiPanel getDocumentManager() {
		return multiPanel;
	}

	EditorView getEditorView() {
		return multiPanel == null ? null : multiPanel.getEditorView();
	}

	private Selection getSelection() {
		return multiPanel == null ? null : multiPanel.getSelection();
	}

	public ActionTable getActionTable() {
		return actionTable;
	}

	public InputMap getKeyBindings() {
		return inputMap;
	}

	public Container getContentContainer() {
		return editor.getContentPane();
	}

	public ControlBar getControlBar(int id) {
		// A missing array, a negative id or an id past the end yields null instead of throwing;
		// with nine bars, id 9 returns null.
		return controlBars == null || id < 0 || id >= controlBars.length ? null : controlBars[id];
	}

	public JComboBox findControl(String name) {
		ControlBar bar = getControlBar(1);
		// The control is looked up by component name inside bar 1 only.
		return bar == null ? null : (JComboBox) ComponentUtil.findComponent(bar, name);
	}

	public JComboBox[] getZoomComboBoxes() {
		ControlBar bar = getControlBar(5);
		// Always a one-element array, whose element is null when bar 5 is absent.
		return new JComboBox[] { bar == null ? null : (JComboBox) ComponentUtil.findComponent(bar, "PreviewZoom") };
	}

	public void setActionEnabled(int id, boolean enabled) {
		// The id selects a control bar, whose enabled state is set as a whole; ids without a bar
		// are ignored.
		if (getControlBar(id) != null) {
			getControlBar(id).setEnabled(enabled);
		}
	}

	public ToolBar getToolBar() {
		// The cast needs bar 1 to be a ToolBar; a missing bar returns null.
		return (ToolBar) getControlBar(1);
	}

	public void setToolBarVisible(boolean visible) {
		if (getControlBar(1) != null) {
			getControlBar(1).setVisible(visible);
			// The content pane is revalidated because showing or hiding a bar changes the space
			// left to the other components.
			updateLayout();
		}
	}

	public void setStatusBarVisible(boolean visible) {
		if (statusBar != null) {
			statusBar.setVisible(visible);
			updateLayout();
		}
	}

	public void setRulerVisible(boolean visible) {
		// Only an EditorViewImpl view has a ruler, so with any other view, or none, the call does
		// nothing.
		if (getEditorView() instanceof com.tf.write.EditorViewImpl) {
			((com.tf.write.EditorViewImpl) getEditorView()).setRulerVisible(visible);
		}
	}

	public void updateLayout() {
		getContentContainer().validate();
	}

	public void refreshLayout() {
		updateLayout();
		editor.repaint();
	}

	/**
	 * Brings the status bar, the actions and the story bars up to date with the current document:
	 * bar 7 shows while the caret is in a note, bar 8 while it is in a header or footer.
	 */
	public void updateView() {
		if (statusBar != null) {
			statusBar.update(getSelection());
		}
		if (actionTable != null) {
			actionTable.update();
		}
		Selection s = getSelection();
		// Story bars switch only while editing outside full screen, since FullScreen hides every
		// bar but 0 then and restores them itself.
		if (s != null && !isViewMode() && !flags.fullScreen) {
			ContentType area = s.getContentArea();
			// Both bars are recomputed on every call, so moving the caret out of a note hides bar
			// 7 again.
			showBar(7, area == ContentType.FOOTNOTE || area == ContentType.ENDNOTE);
			showBar(8, area.isHeaderFooter());
		}
	}

	private void showBar(int id, boolean visible) {
		ControlBar bar = getControlBar(id);
		// Layout is redone only when the visibility really changes, so repeated calls on caret
		// moves do no extra layout work.
		if (bar != null && bar.isVisible() != visible) {
			bar.setVisible(visible);
			updateLayout();
		}
	}

	public void initializeWindow() {
		updateTitle(WriteResources.getString("@@TFWRITE@@"));
		updateView();
		refreshLayout();
	}

	public void reset() {
		// Edit mode is restored before the refresh, so updateView already sees viewMode false.
		setEditMode(true);
		initializeWindow();
	}

	public void setDocumentName(String name) {
		// For a name of report.doc the title becomes "report.doc - " followed by the application
		// name.
		updateTitle(name + " - " + WriteResources.getString("@@TFWRITE@@"));
	}

	public boolean isViewMode() {
		return viewMode;
	}

	/** Edit mode off (e.g. in the print preview) makes the document read-only. */
	public void setEditMode(boolean editMode) {
		// viewMode changes even with no view yet, and a view marked read-only keeps its own
		// editability.
		viewMode = !editMode;
		EditorView view = getEditorView();
		if (view != null && !view.isReadOnly()) {
			view.setEditable(editMode);
		}
	}

	public EditorFlags getEditorFlags() {
		return flags;
	}

	/** 0: a desktop window (1 would be a window embedded in a host). */
	public int getMode() {
		return 0;
	}

	public int getType() {
		return 1;
	}

	public void applyPreferences() {
		setStatusBarVisible(EditorFlags.showStatusBar);
		// Needs autoSave, so this runs only after afterCreate.
		autoSave.setAutoSaveInterval(EditorFlags.autoSaveInterval);
		refreshLayout();
	}

	public DocumentModel getDocumentModel() {
		Selection s = getSelection();
		// The selection's action map serves as the document model; the cast depends on that.
		return s == null ? null : (DocumentModel) s.getActionMap();
	}

	public void addDefaultAttributes(AttributeKey attributes) {
		Selection s = getSelection();
		if (s != null) {
			// Attributes go into the document's default style, so they reach text that does not
			// set them itself.
			s.getDocument().getStyle(StyleContext.DEFAULT_STYLE).addAttributes(attributes);
		}
	}

	public Drawing getDrawing() {
		Selection s = getSelection();
		return s == null ? null : s.getDrawingSurface().getDrawing();
	}

	public float convertUnits(float value) {
		// Converts points to screen pixels at 72 points per inch; for example, 12 at 96 dpi gives
		// 12 * 96 / 72 = 16.
		return value * java.awt.Toolkit.getDefaultToolkit().getScreenResolution() / 72f;
	}

	public JComboBox getFontComboBox() {
		return findControl("FontNameSelect");
	}

	public JComboBox getSizeComboBox() {
		return findControl("FontSizeSelect");
	}

	public JComboBox getStyleComboBox() {
		return findControl("StyleSelect");
	}

	public JComboBox getColorComboBox() {
		return findControl("ColorSelect");
	}

	public JComboBox[] getComboBoxes() {
		// Holds only the font and size boxes; the style and color boxes are left out.
		return new JComboBox[] { getFontComboBox(), getSizeComboBox() };
	}

	public AutoSaveHandler getAutoSaveHandler() {
		return autoSave;
	}

	public void setAutoSave(boolean on) {
		// Auto-save starts only when a document model exists; asking to turn it on without one
		// stops it instead.
		if (on && getDocumentModel() != null) {
			autoSave.startAutoSave(getDocumentModel());
		} else {
			autoSave.stopAutoSave();
		}
	}

	public void addToPanel(Component c) {
		// taskPane and mainSplit are used without a null check, so a subclass must have built them
		// first.
		taskPane.add(c);
		taskPane.setVisible(true);
		mainSplit.resetToPreferredSizes();
		updateLayout();
	}

	public Component getFocusComponent() {
		return getSelection();
	}

	public boolean invokeCommand(String name, ActionEvent e) {
		Action a = actionTable.get(name);
		// Unknown or disabled commands are skipped and return false, so actionPerformed drops them
		// silently.
		if (a == null || !a.isEnabled()) {
			return false;
		}
		a.actionPerformed(e);
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		invokeCommand(e.getActionCommand(), e);
	}

	public void attachMenuBar(JMenuBar menubar) {
		editor.attachMenuBar(menubar);
	}

	public void setFocusKeys(int id, Set keystrokes) {
		editor.setFocusKeys(id, keystrokes);
	}

	public ApiDocument getDocument() {
		// The cast needs the editor view to be an ApiDocument; the result is null while there is
		// no panel.
		return (ApiDocument) getEditorView();
	}

	public String getFilePath() {
		return multiPanel == null ? null : multiPanel.getFilePath();
	}

	public int getEditState() {
		DocumentModel m = getDocumentModel();
		// Returns 1 for a modified document, and 0 for an unmodified one or none.
		return m != null && m.isModified() ? 1 : 0;
	}

	public Window getWindow() {
		return editor;
	}

	public ApiDocument open(File file) {
		return open(file.getAbsolutePath());
	}

	public void windowGainedFocus(WindowEvent e) {
		// The focused window becomes the registry's active one before the view is refreshed.
		WindowRegistry.activate(editor);
		updateView();
	}

	public void windowLostFocus(WindowEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	/** A "saved" event of the document view reports the save (new value: Save As). */
	public void propertyChange(PropertyChangeEvent event) {
		if ("saved".equals(event.getPropertyName())) {
			// Only Boolean.TRUE selects Save As; null or any other value means a plain save.
			handleSave(Boolean.TRUE.equals(event.getNewValue()));
		}
	}

	public void kongWindowOpened(KongWindow window) {
		// Focus goes to the selection, so typing works at once in a newly opened window.
		if (getFocusComponent() != null) {
			getFocusComponent().requestFocusInWindow();
		}
	}

	/** The window closes: auto-save stops, its recovery file goes, the document is let go. */
	public boolean kongWindowClosing(KongWindow window) {
		// Stopping auto-save first keeps a timed save from running after its recovery file has
		// been cleared.
		autoSave.stopAutoSave();
		new WriteAutoSaver(editor).clear();
		if (multiPanel != null) {
			multiPanel.clearContent();
		}
		// Always true, so closing is never vetoed here.
		return true;
	}

	/** The window is gone; with no window left Write ends. */
	public void kongWindowClosed(KongWindow window) {
		WindowRegistry.release(editor);
		// The registry is checked after this window is released, so the last window to close ends
		// the program.
		if (WindowRegistry.getIds().length == 0) {
			exitApp();
		}
	}

	public void kongWindowActivated(KongWindow window) {
	}

	public void kongWindowDeactivated(KongWindow window) {
	}

	public void startSession() {
	}

	public void endSession() {
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		acceptFiles(dtde);
	}

	public void dragOver(DropTargetDragEvent dtde) {
		acceptFiles(dtde);
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		acceptFiles(dtde);
	}

	public void dragExit(DropTargetEvent dte) {
	}

	private void acceptFiles(DropTargetDragEvent dtde) {
		// Only drags carrying a Java file list are accepted, with the user's own drop action;
		// anything else is refused on enter, over and action change alike.
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			dtde.acceptDrag(dtde.getDropAction());
		} else {
			dtde.rejectDrag();
		}
	}
}
