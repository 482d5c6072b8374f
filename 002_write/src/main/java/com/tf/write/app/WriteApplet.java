/*
 * Builds one editor window around a WriteEditor and links it to an applet host through
 * AppletManager. buildUi builds the toolbars first, because hideTableItems and initFieldShading
 * look inside bar 1. It then wraps the MultiPanel, task pane and side panel in two split panes,
 * applies the current view mode, and installs drag and drop, EditorSetup and the side panel. open
 * closes and unlocks a different titled document, loads the new one and reports the result to
 * AppletManager, while drops send each file through open. Closing the window saves a modified
 * document automatically outside embedded-viewer mode, then calls quit(2) and kongWindowClosing.
 */
package com.tf.write.app;

import com.tf.common.control.ToolButton;
import com.tf.common.control.ControlBar;
import com.tf.common.control.SelectableItem;
import com.tf.common.manager.AppletManager;
import com.tf.common.manager.ConfigManager;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.IniFile;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.write.WriteEditor;
import com.tf.write.AppState;
import com.tf.write.EditorFlags;
import com.tf.write.MultiPanel;
import com.tf.write.ActionContext;
import com.tf.write.EditorView;
import com.tf.write.WindowRegistry;
import com.tf.write.debug.DebugLog;
import com.tf.write.util.ComponentUtil;
import com.tf.write.editor.action.WriteAutoSaver;
import com.tf.write.editor.ui.control.TaskPane;
import com.tf.write.viewer.action.Close;
import com.tf.write.viewer.ui.control.StatusBar;
import com.tf.write.EditorSetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class WriteApplet extends BaseApplet {
	/**
	 * Read once when the class loads. It is true only when the system property holds "true", in
	 * any letter case, and gates the extra output in updateTitle and open.
	 */
	private static final boolean verboseLog = Boolean.getBoolean("tfo.lock.verbose");
	
	/**
	 * Kept as fields so the outer split and the side panel stay reachable after buildUi.
	 */
	private JSplitPane outerSplit;
	private JPanel sidePanel;
	
	public WriteApplet(WriteEditor writeEditor) {
		super(writeEditor);
	}
	
	/**
	 * 초기화를 위한 실질적인 일을 한다.
	 */
	@Override
	protected void buildUi() {
		Container barContainer = new Container();
		barContainer.setLayout(new com.tf.common.layout.BarLayout());
		barContainer.setBackground(Color.gray);
		
		// Must come first: hideTableItems and initFieldShading look inside bar 1, which setupBars
		// creates.
		setupBars(barContainer);
		hideTableItems();
		initFontSizeCombo();
		initZoomCombos();
		
		initFieldShading();
		
		multiPanel = new MultiPanel(getEditor());
		// Read right after the MultiPanel is built. It may be null, and then showViewMode below is
		// skipped.
		EditorView currentView = multiPanel.getEditorView();
		
		statusBar = new StatusBar(getEditor());
		statusBar.setVisible(EditorFlags.showStatusBar);
		// Views are set up only when viewLevel is above zero.
		if (EditorFlags.viewLevel > 0) {
			com.tf.write.viewer.ui.ViewModeUtil.initViews(getEditor());
			com.tf.write.viewer.ui.ViewModeUtil.updateViews(getEditor());
		}
		
		taskPane = new TaskPane(getEditor());
		taskPane.setVisible(false);
		mainSplit = new JSplitPane();
		mainSplit.setLeftComponent(multiPanel);
		mainSplit.setRightComponent(taskPane);
		mainSplit.setDividerSize(0);
		mainSplit.setResizeWeight(1.0);
		mainSplit.setContinuousLayout(true);
		
		com.tf.common.ad.SidePanelFactory sidePanelFactory = com.tf.common.ad.SidePanelFactory.getInstance();
		if (sidePanelFactory != null) {
			sidePanel = sidePanelFactory.createPanel(0);
		} else {
			sidePanel = new JPanel();
			// The hidden placeholder keeps outerSplit filled on both sides when no side-panel
			// factory exists.
			sidePanel.setVisible(false);
		}
		
		// Kept in a field, unlike the local split pane of the viewer.
		outerSplit = new SidePanelSplitPane(this);
		outerSplit.setLeftComponent(mainSplit);
		outerSplit.setRightComponent(sidePanel);
		outerSplit.setDividerSize(0);
		outerSplit.setResizeWeight(1.0);
		outerSplit.setContinuousLayout(true);
		
		barContainer.add(outerSplit, "Center");
		
		Container content = getContentContainer();
		content.setLayout(new BorderLayout());
		content.add(barContainer, "Center");
		content.add(statusBar, "South");
		
		// Applies the stored view mode of a document that already exists at build time. A null
		// view leaves the view mode untouched.
		if (currentView != null) {
			showViewMode(currentView);
		}
		
		// The editor is both the drop component and its listener.
		getEditor().setDropTarget(new DropTarget(getEditor(), DnDConstants.ACTION_COPY_OR_MOVE, getEditor()));
		// Installed after the drop target, once the full component tree exists.
		EditorSetup.install(getEditor());
		
		if (getActionTable() != null) {
			// The action table is refreshed only after the UI is complete, and skipped when it is
			// null.
			getActionTable().update();
		}
		
		if (sidePanelFactory != null) {
			sidePanelFactory.install(getEditor());
		}
	}
	
	private void setupBars(Container barContainer) {
		// Nine slots, and ids 0 to 8 are all filled below.
		controlBars = new ControlBar[9];
		createBar(1, barVisibility.formatBar); // WriteToolbar.FORMAT_BAR
		createBar(2, barVisibility.visibleFormatBar); // WriteToolbar.VISIBLE_FORMAT_BAR (ReversingVisibleBar)
		createBar(3, barVisibility.objectBar); // WriteToolbar.OBJECT_BAR
		createBar(4, barVisibility.frameBar); // WriteToolbar.FRAME_BAR
		createBar(6, barVisibility.drawBar); // WriteToolbar.DRAW_BAR
		createBar(7, barVisibility.footnoteBar); // WriteToolbar.FOOTNOTE_BAR
		createBar(8, barVisibility.headFootBar); // WriteToolbar.HEADFOOT_BAR
		// Bar 0 is the only bar whose visibility depends on full screen here. It is added only in
		// compact mode.
		createBar(0, getEditorFlags().fullScreen ? barVisibility.fullScreenFormatBar : barVisibility.formatBar);
		createBar(5, false); // WriteToolbar.STATUS_BAR
		
		controlBars[2].setVisible(false); // WriteToolbar.VISIBLE_FORMAT_BAR 보이지 않도록 한다.
		// Compact mode adds bar 0 alone. Otherwise bars 1 to 8 are added, with the draw bar at
		// South.
		if (ConfigManager.isCompactToolbar()) {
			addBar(barContainer, 0, "North");
		} else {
			addBar(barContainer, 1, "North"); // WriteToolbar.FORMAT_BAR
			addBar(barContainer, 2, "North"); // WriteToolbar.VISIBLE_FORMAT_BAR
			addBar(barContainer, 3, "North"); // WriteToolbar.OBJECT_BAR
			addBar(barContainer, 4, "North"); // WriteToolbar.FRAME_BAR
			addBar(barContainer, 6, "South"); // WriteToolbar.DRAW_BAR
			addBar(barContainer, 7, "North"); // WriteToolbar.FOOTNOTE_BAR
			addBar(barContainer, 8, "North"); // WriteToolbar.HEADFOOT_BAR
			addBar(barContainer, 5, "North"); // WriteToolbar.STATUS_BAR
		}
	}
	
	private void createBar(int id, boolean visible) {
		ControlBar controlBar = null;
		if (id == 6) { // WriteToolbar.DRAW_BAR
			// Each call with id 6 replaces drawingDelegate with a new delegate bound to this
			// applet.
			drawingDelegate = new WriteDrawingDelegate(this);
			controlBar = new com.tf.write.viewer.ui.DrawingToolBar(drawingDelegate, false);
			controlBar.setFloatable(false);
		} else {
			controlBar = com.tf.write.editor.ui.ToolBarFactory.createToolBar(id, getEditor(), null);
		}
		controlBar.setVisible(visible);
		// The name is the decimal id, so the draw bar is named "6".
		controlBar.setName(String.valueOf(id));
		controlBars[id] = controlBar;
	}
	
	/**
	 * Empty slots are skipped. Bars placed East or West are made vertical before they
	 * are added.
	 */
	private void addBar(Container barContainer, int id, String position) {
		ControlBar controlBar = controlBars[id];
		if (controlBar == null) {
			return;
		}
		
		if (position != null) {
			if (position.equals("East") || position.equals("West")) {
				controlBar.setOrientation(SwingConstants.VERTICAL);
			}
		}
		barContainer.add(controlBar, position);
	}
	
	/**
	 * 폰트 사이즈 설정 combo box 초기화
	 */
	private void initFontSizeCombo() {
		com.tf.write.model.util.FontSizeUtil.initCombo(findControl("FontSizeSelect"));
	}
	
	private void showViewMode(EditorView view) {
		if (view == null) {
			return;
		}
		int viewMode = view.getViewMode();
		String actionCommand = null;
		// Mode 11 selects print layout, 12 web, 13 JS, and 10 or any other value selects the
		// normal view.
		if (viewMode == 11) {
			actionCommand = "ViewPrintLayout";
		} else if (viewMode == 10) {
			actionCommand = "ViewNormal";
		} else if (viewMode == 12) {
			actionCommand = "ViewWeb";
		} else if (viewMode == 13) {
			actionCommand = "ViewJS";
		} else {
			actionCommand = "ViewNormal";
		}
		com.tf.write.viewer.ui.ViewModeUtil.selectViewMode(getEditor(), actionCommand, true);
	}
	
	@Override
	protected void buildInputMap() {
		Object[][] accelTable = com.tf.write.resource.AcceleratorTable.getTable();
		if (DebugLog.enabled) {
			DebugLog.check(accelTable != null, "accelTable 이 없다");
		}
		this.inputMap = new InputMap();
		for (int i = 0; i < accelTable.length; i++) {
			Object key = accelTable[i][0];
			// On a Mac, the NewWrite row is left out of the input map. applyAccelerators skips the
			// same row, so the two stay matched.
			if (!PlatformUtil.isMac() || key != "NewWrite" ) {
				int keycode = ((Integer) accelTable[i][1]).intValue();
				// A two-entry row keeps -1 and is bound with no modifiers, the same keystroke as
				// an explicit 0.
				int modifier = -1;
				if (accelTable[i].length > 2) {
					modifier = ((Integer) accelTable[i][2]).intValue();
				}
				
				if (modifier > -1) {
					this.inputMap.put(KeyStroke.getKeyStroke(keycode, modifier), key);
				} else {
					this.inputMap.put(KeyStroke.getKeyStroke(keycode, 0), key);
				}
			}
		}
	}
	
	/**
	 * 확대 축소비율 combo box 초기화
	 */
	private void initZoomCombos() {
		String[] comboBoxValues = { "500%", "200%", "150%", "125%", "100%", "70%", "50%" };
		JComboBox[] boxes = getZoomComboBoxes();
		
		for (int i = 0; i < boxes.length; i++) {
			JComboBox box = boxes[i];
			// A null box ends the whole loop, so any boxes after it stay unfilled.
			if (box == null) {
				return;
			}
			
			// addItem appends the seven values in order, from "500%" down to "50%".
			for (int j = 0; j < comboBoxValues.length; j++) {
				box.addItem(comboBoxValues[j]);
			}
			
			box.setVisible(true);
			box.setRequestFocusEnabled(false);
			box.setEnabled(true);
		}
	}
	
	private void initFieldShading() {
		// Needs setupBars to have filled slot 1. A missing button is ignored.
		Component toggle = ComponentUtil.findComponent(controlBars[1] /* WriteToolbar.FORMAT_BAR */, "FieldShading");
		if (toggle != null) {
			// Only a selectable control takes the saved field-shading flag.
			if (toggle instanceof SelectableItem) {
				((SelectableItem) toggle).setSelected(EditorFlags.fieldShading);
			}
		}
	}
	
	/**
	 * Accelerator Key들을 메뉴 아이템과 연결한다.
	 */
	@Override
	protected void applyAccelerators() {
		Object[][] accelTable = com.tf.write.resource.AcceleratorTable.getTable();
		for (int i = 0; i < accelTable.length; i++) {
			Object key = accelTable[i][0];
			// This is the same Mac exclusion as in buildInputMap.
			if (PlatformUtil.isMac() && key == "NewWrite") {
				continue;
			}
			int keycode = ((Integer) accelTable[i][1]).intValue();
			int modifiers = ((Integer) accelTable[i][2]).intValue();
			
			// Any exception from the lookup or from putValue is printed, and the loop goes on to
			// the next row.
			try {
				actionTable.get(key).putValue("AcceleratorKey", KeyStroke.getKeyStroke(keycode, modifiers));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Insert Row/Col, Insert Cell 버튼을 visible 하지 않게 한다.
	 */
	public void hideTableItems() {
		ControlBar formatBar = getControlBar(1);
		ToolButton insertRow = (ToolButton) ComponentUtil.findComponent(formatBar, "TableInsRow");
		if (insertRow != null) {
			insertRow.setVisible(false);
		}
		ToolButton insertCol = (ToolButton) ComponentUtil.findComponent(formatBar, "TableInsCol");
		if (insertCol != null) {
			insertCol.setVisible(false);
		}
		ToolButton insertCell = (ToolButton) ComponentUtil.findComponent(formatBar, "InsertCell");
		if (insertCell != null) {
			insertCell.setVisible(false);
		}
	}
	
	private void createIniFile() {
		String parentPath = ConfigManager.getInstance().getConfigDir();
		// The path is the config directory joined with "jcomposer.ini" by the platform separator.
		String fullPath = parentPath + File.separator + "jcomposer.ini";
		File file = new File(fullPath);
		
		if (!file.exists()) {
			try {
				// When creation fails, the config error flag is set, but the IniFile is still
				// built and loaded from the same path.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				AppState.setConfigError(getEditor(), true);
			}
		}
		
		iniFile = new IniFile(fullPath, "JComposer");
		iniFile.load();
	}
	
	/**
	 * title 설정 메소드
	 */
	public void updateTitle(String documentTitle) {
		if (getDocumentManager() != null ) {
			if (getDocumentManager().getEditorView() != null) {
				EditorView currentView = getDocumentManager().getEditorView();
				String absPath = null;
				String url = null;
				// A view without a file path leaves both absPath and url null, and both are still
				// passed to setDocumentLocation.
				if ((absPath = currentView.getFilePath()) != null) {
					if (verboseLog) {
						System.out.println("[WriteApplet].setTitle("+documentTitle+") absPath="+absPath);
					}
					url = XFUtil.toUrl(getEditor(), absPath);
				}
				try {
					AppletManager.setDocumentLocation(getEditor(), absPath, url);
				} catch (RuntimeException e) {}
			}
		}
		
		try {
			getEditor().setDocumentTitle(documentTitle);
		} catch (RuntimeException e) {}
	}
	
	@Override
	public void handleSave(boolean saveAsFlag) {
		// Only applet mode outside an embedded viewer reports saves.
		if (isNotEmbedded(getEditor())) {
			String saveURL = com.tf.write.util.DocumentFileUtil.toSaveUrl(getDocumentManager().getEditorView().getFilePath());
			// The URL is decoded only when it looks encoded. When decoding fails, the encoded
			// string is kept.
			if (com.tf.common.util.UrlUtil.isEncoded(saveURL)) {
				try {
					saveURL = URLDecoder.decode(saveURL, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			try {
				// A URL is passed only for save-as. A plain save reports null.
				AppletManager.notifySaved(getEditor(), saveAsFlag, saveAsFlag ? saveURL : null);
			} catch (RuntimeException e) {}
		}
	}
	
	private boolean isNotEmbedded(ActionContext context) {
		return ConfigManager.isAppletMode() && !isEmbeddedViewer(context);
	}
	
	private boolean isEmbeddedViewer(ActionContext context) {
		// The parameter is read only when the config manager is an AppletManager. new Boolean
		// gives true only for "true" in any letter case, so a missing or other value means false.
		if (ConfigManager.getInstance() instanceof AppletManager) {
			String embeddedParam = getEditor().getAppParameter("embedded-viewer");
			if (embeddedParam != null) {
				return new Boolean(embeddedParam).booleanValue();
			}
		}
		return false;
	}
	
	public com.tf.common.api.DocumentHandle open(String absPath) {
		prepareOpen();
		// Only a titled document that is already loaded is closed or unlocked. An empty manager or
		// an untitled view goes straight to loading.
		if (!getDocumentManager().isEmpty() && getDocumentManager().getEditorView() != null && !getDocumentManager().getEditorView().isUntitled()) {
			// A different path runs the Close action first. If the user cancels, null is returned
			// and nothing loads. The same path skips the close but is still unlocked and reloaded.
			if (!getDocumentManager().getEditorView().getFilePath().equals(absPath)) {
				Close closeAction = new Close();
				closeAction.actionPerformed(new ActionEvent(getEditor(), ActionEvent.ACTION_PERFORMED, "close"));
				if (closeAction.isCancelled()) {
					return null;
				}
			}
			
			// After a Close the view may be gone. Read-only views hold no lock to release.
			if ((getDocumentManager().getEditorView() != null) && (!getDocumentManager().getEditorView().isReadOnly())) {
				try {
					com.tf.write.util.DocumentFileUtil.releaseLock(getEditor(), getDocumentManager().getEditorView().getFilePath());
				} catch (IOException e) {
					// Lock-release failures are silent unless verbose logging is on.
					if (verboseLog) {
						e.printStackTrace();
					}
				}
			}
		}
		// AppletManager hears of both outcomes. The last argument tells whether the load
		// succeeded.
		if (getDocumentManager().loadDocument(absPath)) {
			AppletManager.notifyOpened(getEditor(), absPath, true, true);
			showViewMode(getDocumentManager().getEditorView());
			// ClearModelTask is queued only after a successful load.
			invokeEditorLater();
			return com.tf.write.api.WriteApi.getDocumentHandle(getEditor());
		} else {
			AppletManager.notifyOpened(getEditor(), absPath, true, false);
			return null;
		}
	}

	private void invokeEditorLater() {
		SwingUtilities.invokeLater(new ClearModelTask(this, getEditor()));
	}

	public boolean quit(int orderType) {
		// 3 asks before closing. It exits only on the last window; otherwise it returns the
		// confirmation without exiting. 2 exits at once. 1 saves and then exits, unless the save
		// leaves changes unsaved. Any other value returns false.
		switch (orderType) {
		case 3:
			if (com.tf.write.api.WriteApi.isEditing(getEditor())) {
				getDocumentManager().getEditorView().stopEditing();
			}
			// There is no preview check here: only editing is stopped before the last-window test.
			if (WindowRegistry.isLastWindow()) {
				if (getDocumentManager() != null) {
					if (!com.tf.write.api.WriteApi.confirmClose(getEditor())) {
						return false;
					}
				}
				exitApp();
			} else {
				// When other windows remain, only the confirmation result is returned and nothing
				// exits.
				return com.tf.write.api.WriteApi.confirmClose(getEditor());
			}
			return true;
		case 2 :
			exitApp();
			return true;
		case 1:
			try {
				// The IOException is dropped, and the edit state below decides whether to exit.
				getDocument().save();
			} catch (IOException ioe) {
			}
			// A save that failed or was cancelled leaves the changes unsaved: no exit then.
			if (getEditState() != 0) {
				return false;
			}
			exitApp();
			return true;
		}
		return false;
	}

	public void drop(DropTargetDropEvent dtde) {
		// A drop is processed only while no Open action is running.
		if (!com.tf.write.viewer.ui.ActionGuard.isRunning("Open") && !com.tf.write.viewer.ui.ActionGuard.isRunning("Open")) {
			Transferable transferable = dtde.getTransferable();
			try {
				// The drop must be accepted before the file list is read.
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				List fileList = com.tf.write.util.TransferUtil.getFileList(transferable);
				if (fileList != null) {
					for (int i = 0; i < fileList.size(); i++) {
						// Every file opens into this window through open, so each later file
						// closes the one before it. A cancelled close returns null and the loop
						// moves on.
						open(new XFile((String) fileList.get(i)).getAbsolutePath());
					}
				}
			} catch (Throwable e) {
				dtde.dropComplete(false);
				e.printStackTrace();
				return;
			}
			dtde.dropComplete(true);
		}
		else {
			dtde.dropComplete(false);
		}
	}

	@Override
	public void closeDocument() {
		getDocumentManager().unloadDocument();
	}

	public void openInThread(String absPath) {
		// OpenFileTask runs on a new thread, off the caller's thread.
		new Thread(new OpenFileTask(this, absPath)).start();
	}

	@Override
	public void onWindowClosing() {
		try {
			// Embedded viewers are never auto-saved. shouldAutoSave also checks this, so the check
			// here only skips that call.
			if (!isEmbeddedViewer(getEditor())) {
				if (shouldAutoSave()) {
					autoSaveIfNeeded();
				}
			}
		} catch (Exception e) {
			// A failure while saving is printed only when debug logging is on, and closing goes on
			// regardless.
			if (DebugLog.enabled) {
				e.printStackTrace();
			}
		}
		try {
			// quit(2) exits without confirmation, and kongWindowClosing then runs with a null
			// event.
			quit(2);
			kongWindowClosing(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean shouldAutoSave() {
		if(isEmbeddedViewer(getEditor())) {
			return false;
		}
		
		com.tf.write.model.DocumentModel document;
		// All three objects must be non-null. The selection's action map is cast to DocumentModel,
		// and its modified flag decides the result.
		if (getDocumentManager() != null && getDocumentManager().getEditorView() != null && getDocumentManager().getEditorView().getSelection() != null) {
			document = (com.tf.write.model.DocumentModel)getDocumentManager().getEditorView().getSelection().getActionMap();
			return document.isModified();
		}
		
		return false;
	}

	private String autoSaveIfNeeded() {
		if (shouldAutoSave()) {
			// Returns what WriteAutoSaver.save gives back, or null when nothing needed saving.
			return new WriteAutoSaver(getEditor()).save();
		}
		return null;
	}

	@Override
	public String toString() {
		// Adds executedFirst to the inherited text.
		return super.toString() + " executedFirst=" + executedFirst;
	}
}
