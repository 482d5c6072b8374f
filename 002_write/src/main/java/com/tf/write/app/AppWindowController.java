package com.tf.write.app;

import com.tf.common.control.ControlBar;
import com.tf.drawing.DrawingHost;
import com.tf.write.EditorState;
import com.tf.write.EditorFlags;
import com.tf.write.model.SectionInfo;
import com.tf.write.editor.AutoSaveHandler;
import com.tf.write.viewer.ui.control.StatusBar;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * Application/Applet에 필요한 Interface들을 같은 Interface로 통일하기 위한 Interface.
 * <ul>
 *   <li>Container 를 통해서 argument가 가능한 <code>actionPerformed</code> 대신 사용</li>
 *   <li>Component visibility 조절</li>
 * </ul>
 */
public interface AppWindowController {

	/**
	 * One interface for both the application window and the applet window, so actions can use
	 * either host the same way.
	 */
	boolean isModified();
	
	void setReadOnly(boolean value);

	void openFile(String path);
	
	void refresh();
	
	EditorFlags getSettings();
	
	ControlBar getToolbarItem(int index);
	
	void setPanelVisible(int type, boolean value);
	
	StatusBar getStatusControl();

	void setRulersVisible(boolean value);

	void setGridVisible(boolean value);

	void updateTitle();
	
	void updateMenus();
	
	EditorState getDocumentHolder();
	
	void setFullScreen(boolean fullScreen);

	void layoutComponents();
	
	/**
	 * The getters below give callers the host's shared controls, settings and helpers, whichever
	 * window implements them.
	 */
	int getZoomLevel();
	
	void showPrintPreview();
	
	SectionInfo getPageSetup();
	
	DrawingHost getDrawingHost();
	
	java.util.ResourceBundle getResourceBundle();
	
	/**
	 * Convert unit point to current unit type.
	 * @param point unit point
	 * @return current unit value
	 */
	float convertUnit(float point);
	
	/**
	 * These combo boxes belong to the host window; callers read and update them through this
	 * interface.
	 */
	JComboBox getFontComboBox();
	
	JComboBox getSizeComboBox();
	
	JComboBox[] getStyleComboBoxes();
	
	JComboBox getParagraphComboBox();
	
	JComboBox getLineSpacingComboBox();
	
	AutoSaveHandler getAutoSaveHandler();
	
	void setToolbarEnabled(boolean value);
	
	void setDialogParent(Component comp);
	
	Component getActiveComponent();
}
