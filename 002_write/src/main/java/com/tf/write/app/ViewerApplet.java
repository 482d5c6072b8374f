/*
 * Builds one viewer window around a WriteEditor and opens documents into it. buildUi places the
 * toolbars in a BarLayout container around two nested split panes (the MultiPanel with the task
 * pane, then that split with a side panel), with the status bar at the bottom. One accelerator
 * table feeds both buildInputMap and applyAccelerators. afterCreate must run before a later
 * openFile call with a null path, because that branch reads recoveryCheck. openFile either hands a
 * path that is already open to RemoveFileTask, or loads the document, selects the matching view
 * mode and queues ResetDocumentTask.
 */
package com.tf.write.app;

import com.tf.common.control.ToolButton;
import com.tf.common.control.ControlBar;
import com.tf.common.manager.ConfigManager;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFile;
import com.tf.write.WriteEditor;
import com.tf.write.AppState;
import com.tf.write.editor.action.FullScreen;
import com.tf.write.editor.ui.control.TaskPane;
import com.tf.write.MultiPanel;
import com.tf.write.EditorView;
import com.tf.write.WindowRegistry;
import com.tf.write.EditorFlags;
import com.tf.write.debug.DebugLog;
import com.tf.write.util.ComponentUtil;
import com.tf.write.editor.RecoveryCheck;
import com.tf.write.editor.RecoveryFileChecker;
import com.tf.write.viewer.ui.control.StatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ViewerApplet extends BaseApplet {
	/**
	 * The recovery-file checker of the window.
	 */
	private RecoveryCheck recoveryCheck;
	
	public ViewerApplet(WriteEditor editor) {
		super(editor);
	}
	
	@Override
	public void afterCreate() {
		super.afterCreate();
		// Created here because openFile reads it when a null path arrives after the first run;
		// openFile with a null path must not come before afterCreate.
		recoveryCheck = new RecoveryFileChecker(getEditor());
		WindowRegistry.initialize();
		// The editor stays registered as a window listener until onWindowClosing removes it.
		getEditor().getKongWindow().addKongWindowListener(getEditor());
	}
	
	@Override
	protected void applyAccelerators() {
		Object[][] accelTable = com.tf.write.resource.AcceleratorTable.getTable();
		
		// Each row holds a key, a keycode and a modifier mask, read from indexes 0 to 2.
		for (int i = 0; i < accelTable.length; i++) {
			Object key = accelTable[i][0];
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
	
	@Override
	protected void buildInputMap() {
		Object[][] accelTable = com.tf.write.resource.AcceleratorTable.getTable();
		if (DebugLog.enabled) {
			DebugLog.check(accelTable != null, "accelTable 이 없다");
		}
		this.inputMap = new InputMap();
		
		for (int i = 0; i < accelTable.length; i++) {
			Object key = accelTable[i][0];
			int keycode = ((Integer) accelTable[i][1]).intValue();
			// A row with only two entries keeps -1 and is bound with no modifiers. A row with an
			// explicit 0 ends up with the same keystroke.
			int modifier = -1;
			if (accelTable[i].length > 2)
				modifier = ((Integer) accelTable[i][2]).intValue();

			if (modifier > -1)
				this.inputMap.put(KeyStroke.getKeyStroke(keycode, modifier), key);
			else
				this.inputMap.put(KeyStroke.getKeyStroke(keycode, 0), key);
		}
	}
	
	@Override
	protected void buildUi() {
		Container barContainer = new Container();
		barContainer.setLayout(new com.tf.common.layout.BarLayout());
		barContainer.setBackground(Color.gray);
		// Must come before hideTableItems, which looks up bar 1 through getControlBar.
		setupBars(barContainer);
		
		hideTableItems();
		initFontSizeCombo();
		initZoomCombos();
		
		multiPanel = new MultiPanel(getEditor());
		
		getDocumentManager().getEditorView();
		
		statusBar = new StatusBar(getEditor());
		statusBar.setVisible(EditorFlags.showStatusBar);
		
		taskPane = new TaskPane(getEditor());
		taskPane.setVisible(false);
		
		mainSplit = new JSplitPane();
		mainSplit.setLeftComponent(multiPanel);
		mainSplit.setRightComponent(taskPane);
		// A zero divider and a resize weight of 1.0 give all extra width to the left component and
		// leave no divider to drag.
		mainSplit.setDividerSize(0);
		mainSplit.setResizeWeight(1.0);
		mainSplit.setContinuousLayout(true);
		
		com.tf.common.ad.SidePanelFactory sidePanelFactory = com.tf.common.ad.SidePanelFactory.getInstance();
		if (sidePanelFactory != null) {
			rightPanel = sidePanelFactory.createPanel(0);
		} else {
			// The hidden placeholder keeps outerSplit filled on both sides when no side-panel
			// factory exists.
			rightPanel = new JPanel();
			rightPanel.setVisible(false);
		}
		
		JSplitPane outerSplit = new SidePanelSplitPane(this);
		outerSplit.setLeftComponent(mainSplit);
		outerSplit.setRightComponent(rightPanel);
		outerSplit.setDividerSize(0);
		outerSplit.setResizeWeight(1.0);
		outerSplit.setContinuousLayout(true);
		
		barContainer.add(outerSplit, "Center");
		
		Container content = getContentContainer();
		content.setLayout(new BorderLayout());
		content.add(barContainer, "Center");
		content.add(statusBar, "South");
		
		// The editor is both the drop component and its listener, so drops reach the drop method
		// of the editor.
		getEditor().setDropTarget(new DropTarget(getEditor(), DnDConstants.ACTION_COPY_OR_MOVE, getEditor()));
		if (sidePanelFactory != null) {
			sidePanelFactory.install(getEditor());
		}
	}
	
	protected void setupBars(Container barContainer) {
		// Slots 0 to 8 are filled below. Slot 9 stays null, and addBar skips null slots.
		controlBars = new ControlBar[10];
		// In full screen, bars 1, 3, 4, 6, 8 and 0 take their full-screen visibility flags. Bars 2
		// and 7 use the same flag in both modes.
		createBar(1, getEditorFlags().fullScreen ? barVisibility.fullScreenFormatBar : barVisibility.formatBar);
		createBar(2, barVisibility.visibleFormatBar);
		createBar(3, getEditorFlags().fullScreen ? barVisibility.fullScreenObjectBar : barVisibility.objectBar);
		createBar(4, getEditorFlags().fullScreen ? barVisibility.fullScreenFrameBar : barVisibility.frameBar);
		createBar(6, getEditorFlags().fullScreen ? barVisibility.fullScreenDrawBar : barVisibility.drawBar);
		createBar(7, barVisibility.footnoteBar);
		createBar(8, getEditorFlags().fullScreen ? barVisibility.fullScreenHeadFootBar : barVisibility.headFootBar);
		createBar(0, getEditorFlags().fullScreen ? barVisibility.fullScreenFormatBar : barVisibility.formatBar);
		createBar(5, false);

		// Bar 2 is hidden whatever its visibility flag was.
		controlBars[2].setVisible(false);
		// Compact mode adds only bar 0. Otherwise bars 1 to 8 are added, with the draw bar (6) at
		// South and the rest at North.
		if (ConfigManager.isCompactToolbar()) {
			addBar(barContainer, 0, "North");
		} else {
			addBar(barContainer, 1, "North");
			addBar(barContainer, 2, "North");
			addBar(barContainer, 3, "North");
			addBar(barContainer, 4, "North");
			addBar(barContainer, 6, "South");
			addBar(barContainer, 7, "North");
			addBar(barContainer, 8, "North");
			addBar(barContainer, 5, "North");
		}
	}
	
	public void hideTableItems() {
		ControlBar formatBar = getControlBar(1);
		ToolButton insertRow = (ToolButton) ComponentUtil.findComponent(formatBar, "TableInsRow");
		if (insertRow != null)
			insertRow.setVisible(false);
		ToolButton insertCol = (ToolButton) ComponentUtil.findComponent(formatBar, "TableInsCol");
		if (insertCol != null)
			insertCol.setVisible(false);
		ToolButton insertCell = (ToolButton) ComponentUtil.findComponent(formatBar, "InsertCell");
		if (insertCell != null)
			insertCell.setVisible(false);
	}
	
	private void showViewMode(EditorView view) {
		if (view == null)
			return;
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
	
	private void createBar(int id, boolean visible) {
		ControlBar controlBar = null;
		if (id == 6) { // WriteToolbar.DRAW_BAR
			// Each call with id 6 replaces the drawingDelegate field with a new delegate bound to
			// this applet.
			drawingDelegate = new WriteDrawingDelegate(this);
			controlBar = new com.tf.write.viewer.ui.DrawingToolBar(drawingDelegate, false);
			controlBar.setFloatable(false);
		}
		else {
			controlBar = com.tf.write.editor.ui.ToolBarFactory.createToolBar(id, getEditor(), null);
		}
		controlBar.setVisible(visible);
		// The name is the decimal id, so the draw bar is named "6".
		controlBar.setName(String.valueOf(id));
		controlBars[id] = controlBar;
	}

	private void addBar(Container barContainer, int id, String position) {
		ControlBar controlBar = controlBars[id];
		if (controlBar == null)
			return;
		if (position != null) {
			// Only East and West force a vertical bar. North and South keep the orientation the
			// bar already has.
			if ((position.equals("East")) || (position.equals("West"))) {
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

	/**
	 * 확대 축소비율 combo box 초기화
	 */
	private void initZoomCombos() {
		String[] comboBoxValues = { "500%", "200%", "150%", "125%", "100%",
				"70%", "50%" };
		JComboBox[] boxes = getZoomComboBoxes();

		for (int i = 0; i < boxes.length; i++) {
			JComboBox box = boxes[i];
			// A null box ends the whole loop, so boxes after it get no items.
			if (box == null) {
				return;
			}
			// addItem appends, so each box gains the seven values in this order, from "500%" down
			// to "50%".
			for (int j = 0; j < comboBoxValues.length; j++) {
				box.addItem(comboBoxValues[j]);
			}
			box.setVisible(true);
			box.setRequestFocusEnabled(false);
			box.setEnabled(true);
		}
	}
	
	@Override
	public void onWindowClosing() {
		// The listener added in afterCreate is removed before the base class handles the close.
		getEditor().getKongWindow().removeKongWindowListener(getEditor());
		super.onWindowClosing();
	}
	
	public void updateTitle(String documentTitle) {
		getEditor().setDocumentTitle(documentTitle);
	}

	@Override
	public void handleSave(boolean saveAsFlag) {
	}

	public com.tf.common.api.DocumentHandle open(String absPath) {
		// prepareOpen runs before the load. This method returns null in every case, so callers get
		// no handle from it.
		prepareOpen();
		openFile(absPath);
		return null;
	}

	public boolean quit(int orderType) {
		switch (orderType) {
		case 3:
			if (com.tf.write.api.WriteApi.isEditing(getEditor())) {
				getDocumentManager().getEditorView().stopEditing();
			}
			
			// An open preview is closed and false is returned, so leaving preview and closing take
			// two calls.
			if (com.tf.write.api.WriteApi.isPreviewing(getEditor()) && getDocumentManager().getEditorView().getSelection().isPreviewMode()) {
				getActionTable().get("PreviewClose").actionPerformed(new ActionEvent(getDocumentManager().getEditorView().getSelection(), ActionEvent.ACTION_PERFORMED, "PreviewClose"));
				return false;
			}
			
			// When other windows remain, only the confirmation result is returned and nothing
			// exits.
			if (WindowRegistry.isLastWindow()) {
				if (getDocumentManager() != null) {
					if (!com.tf.write.api.WriteApi.confirmClose(getEditor())) {
						return false;
					}
				}
				if (PlatformUtil.isMac()) {
					// 종료하지 않고 창만 숨긴다.
					if (!ConfigManager.isDockMode() || ConfigManager.isStandalone() || AppState.forceExit) {
						exitApp();
					} else {
						// On a Mac in dock mode, when neither standalone mode nor a forced exit
						// applies, the window is released and hidden while the registry keeps the
						// process alive. The method still returns true.
						WindowRegistry.setKeepAlive(true);
						WindowRegistry.release(getEditor());
						getEditor().setVisible(false);
					}
				} else {
					exitApp();
				}
			} else {
				return com.tf.write.api.WriteApi.confirmClose(getEditor());
			}
			return true;
		case 2:
			exitApp();
			return true;
		case 1:
			try {
				getDocument().save();
			} catch (IOException e) {
			}
			// A save that failed or was cancelled leaves the changes unsaved: no exit then.
			if (getEditState() != 0) {
				return false;
			}
			exitApp();
			return true;
		}
		// Order types other than 1, 2 and 3 do nothing and return false.
		return false;
	}

	public void drop(DropTargetDropEvent dtde) {
		if (com.tf.write.viewer.ui.ActionGuard.isRunning("Open") || com.tf.write.viewer.ui.ActionGuard.isRunning("Open")) {
			// A drop is refused while an Open action is running.
			dtde.dropComplete(false);
		} else {
			Transferable transferable = dtde.getTransferable();
			try {
				// The drop must be accepted before the transferable's file list is read.
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				List fileList = com.tf.write.util.TransferUtil.getFileList(transferable);
				if (fileList != null) {
					for (int i = 0; i < fileList.size(); i++) {
						// Each dropped path goes to WindowRegistry with this editor, not into this
						// window's own document.
						WindowRegistry.openDocument(new XFile((String) fileList.get(i)).getAbsolutePath(), getEditor());
					}
				}
			} catch (Throwable e) {
				dtde.dropComplete(false);
				e.printStackTrace();
				return;
			}
			dtde.dropComplete(true);
		}
	}

	@Override
	public void closeDocument() {
		// Runs only while this window is in full screen, before the document closes.
		if (getEditorFlags().fullScreen) {
			FullScreen.setFullMode(getEditor(), getEditorFlags().fullScreen);
		}
		getDocumentManager().unloadDocument();
	}

	public void openInThread(String absPath) {
		// FileOpenThread performs the open on its own thread, off the caller's thread.
		new FileOpenThread(this, absPath).start();
	}

	public void openFile(String absPath) {
		// A path that is already open is activated on the event thread; only an embedded host
		// (mode 1) also ends this instance. A null path on the first run opens a blank document only
		// when no recovery files exist.
		if (absPath != null) {
			if (WindowRegistry.isAlreadyOpen(absPath)) {
				if (getMode() == 1) {
					exitApp();
				}
				// This return skips the reset of executedFirst below, so the flag keeps its value.
				SwingUtilities.invokeLater(new RemoveFileTask(this, absPath));
				return;
			} else {
				if (getDocumentManager().loadDocument(absPath)) {
					showViewMode(getDocumentManager().getEditorView());
				}
				
				// ResetDocumentTask is queued even when loadDocument returned false.
				invokeEditorLater();
			}
		} else if (executedFirst) {
			if (!recoveryCheck.hasRecoveryFiles()) {
				if (getDocumentManager().loadDocument(null)) {
					showViewMode(getDocumentManager().getEditorView());
				}
			}
		} else {
			// Actions stay suppressed during the blank-document load and are turned on again once
			// it returns.
			getActionTable().setSuppressed(true);
			if (getDocumentManager().loadDocument(null)) {
				showViewMode(getDocumentManager().getEditorView());
			}
			getActionTable().setSuppressed(false);
		}
		// Reached on every path except the early return for an already open file.
		executedFirst = false;
	}

	private void invokeEditorLater () {
		// ResetDocumentTask runs later on the event thread, after the events already queued.
		SwingUtilities.invokeLater(new ResetDocumentTask(this, getEditor()));
	}
}
