/*
 * Top-level Write window that forwards almost all of its methods to an AppDelegate picked once at
 * construction: a WriteApplet when the configuration enables editing, otherwise a ViewerApplet. It
 * implements the action context and the window, focus, component, property, drop and session
 * listener interfaces, and passes each call on to the delegate unchanged. Some Swing overrides
 * come in pairs: the public call goes to the delegate, while a second method gives the delegate a
 * way to reach the superclass's behaviour.
 */
package com.tf.write;

import com.tf.common.control.ControlBar;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.KongWindowListener;
import com.tf.common.manager.ConfigManager;
import com.tf.common.util.Settings;
import com.tf.drawing.Drawing;
import com.tf.write.app.AppDelegate;
import com.tf.write.app.ViewerApplet;
import com.tf.write.app.WriteApplet;
import com.tf.write.editor.AutoSaveHandler;
import com.tf.write.editor.action.FullScreen;
import com.tf.write.model.AttributeKey;
import com.tf.write.model.DocumentModel;
import com.tf.write.viewer.ui.control.ToolBar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Set;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;

@SuppressWarnings({ "rawtypes", "serial", "unchecked" })
public class WriteEditor extends Kong
					    implements ActionContext,
									ActionListener,
									WindowFocusListener,
									PropertyChangeListener,
									ComponentListener,
									KongWindowListener,
									com.tf.common.ad.AdListener,
									DropTargetListener{
    
	// Set in the constructor and never reassigned here; every delegating method relies on it being
	// non-null.
	private AppDelegate delegate = null;
	protected boolean dirty = false;

	public WriteEditor(){
		// The choice between editing and viewing is fixed for the lifetime of this window.
		if(ConfigManager.isEditorEnabled()) {
			delegate = new WriteApplet(this);
		} else {
			delegate = new ViewerApplet(this);
		}
	}
	
    protected void init() {
        // Delegate setup that needs a fully constructed window runs here rather than in the
        // constructor.
        delegate.afterCreate();
    }

	public void dispose() {
        // Disposal goes through the delegate's window-closing handler.
        delegate.onWindowClosing();
    } 
	
	public boolean isEditor() {
		// Editor means not in view mode, so this follows whatever mode the delegate currently
		// reports.
		return !isViewMode();
	}

	@Override
	public void attachMenuBar(JMenuBar menubar) {
		// Calls the superclass's setJMenuBar directly, because calling this class's setJMenuBar
		// would send the bar back to the delegate.
		super.setJMenuBar(menubar);
	}

	@Override
	public void processAwtEvent(AWTEvent e) {
		// Lets the delegate hand an event to the superclass's processEvent.
		super.processEvent(e);
	}
	
	@Override
	public void setFocusKeys(int id, Set keystrokes) {
		// Counterpart of setFocusTraversalKeys below, which routes to the delegate; this method
		// applies the keys through the superclass.
		super.setFocusTraversalKeys(id, keystrokes);
	}
	
	public boolean isViewMode() {
		// View mode is reported by the delegate, not stored in this class.
		return delegate.isViewMode();
	}

	public void setEditMode(boolean editmode) {
		delegate.setEditMode(editmode);
	}
	
	@Override
	public void setDocumentName(String name) {
		delegate.setDocumentName(name);
	}

	@Override
	public void updateView() {
		delegate.updateView();
	}

	@Override
	public EditorFlags getEditorFlags() {
		return delegate.getEditorFlags();
	}

	@Override
	public void setJMenuBar(JMenuBar menubar) {
		// Menu bars set through the usual Swing call are handed to the delegate rather than
		// installed directly.
		delegate.attachMenuBar(menubar);
	}

	@Override
	public ControlBar getControlBar(int id) {
		return delegate.getControlBar(id);
	}
	
	public void setActionEnabled(int id, boolean onoff) {
		delegate.setActionEnabled(id, onoff);
	}	
	
	public ToolBar getToolBar() {
		// MultiPanel drives progress and busy state through its context's toolbar while loading,
		// and mostly checks it for null first.
		return delegate.getToolBar();
	}
	
	public void setToolBarVisible(boolean visible) {
		delegate.setToolBarVisible(visible);
	}
	
	/**
     * Sets the visibility of the status bar.
     *
     * @param   visible the flag of whether to be visible or not.
     */
    public void setStatusBarVisible(boolean visible) {
        delegate.setStatusBarVisible(visible);
    }
	
    /**
     * Updates the current layout.
     */
     public void updateLayout() {
        delegate.updateLayout();
    }
    
     /**
      * Refresh the layout
      */
    public void refreshLayout() {
        delegate.refreshLayout();
    }

    /**
     * returns the edit state.
     *
     * @return the edit state.
     */
    public EditorState getEditorState() {
        // The editor state is whatever the delegate exposes as its document manager.
        return delegate.getDocumentManager();
    }
    
    /**
     * Sets the visibility of the ruler
     *
     * @param   visible the flag of whether to be visible or not.
     */
    public void setRulerVisible(boolean visible) {
        // MultiPanel hides the ruler through its context before loading a file.
        delegate.setRulerVisible(visible);
    }
    
    public void reset(){
    	delegate.reset();
    }
    
    /**
     * Returns the current application mode.
     *
     * @return the current application mode.
     */
    public int getMode() {
        // Mode values come from the delegate; MultiPanel skips updateView after a failed load when
        // the mode is 1.
        return delegate.getMode();
    }

    /**
     * applies the Write user preferences.
     */
    public void applyPreferences(){
    	delegate.applyPreferences();
    }
	
	public DocumentModel getDocumentModel(){
		return delegate.getDocumentModel();
	}
	
	public Drawing getDrawing(){
		return delegate.getDrawing();
	}
	
	@Override
	public Settings getSettings() {
		// Settings come from the delegate's getEditorFlags, the same call getEditorFlags uses.
		return delegate.getEditorFlags();
	}


	@Override
	public float convertUnits(float value) {
		return delegate.convertUnits(value);
	}

    public JComboBox getFontComboBox() {
        return delegate.getFontComboBox();
    }
    
    public JComboBox getSizeComboBox() {
        return delegate.getSizeComboBox();
    }
    
    public JComboBox[] getComboBoxes() {
        return delegate.getComboBoxes();
    }
    
    public JComboBox getStyleComboBox() {
        return delegate.getStyleComboBox();
    }
    
    public JComboBox getColorComboBox() {
        return delegate.getColorComboBox();
    }

    public AutoSaveHandler getAutoSaveHandler() {
    	// When this window is MultiPanel's context, autosave starts through this handler after
    	// each successful load.
    	return delegate.getAutoSaveHandler();
    }
    
    public void setAutoSave(boolean b) {
        delegate.setAutoSave(b);
    }
    
    public void addToPanel(Component c){
    	 delegate.addToPanel(c);
    }

    public Component getFocusComponent(){
    	return delegate.getFocusComponent();
    }
    
    public ActionTable getActionTable(){
    	return delegate.getActionTable();
    }

    public InputMap getKeyBindings(){
    	return delegate.getKeyBindings();
    }

    public boolean invokeCommand(String name, ActionEvent e){
    	// Dispatching a command by name is left to the delegate, and its boolean result is
    	// returned as is.
    	return delegate.invokeCommand(name, e);
    }

	/**
     * Initializes the window.
        */
	@Override
    public void initializeWindow() {
        // MultiPanel calls initializeWindow on its context after unloading or clearing a document
        // and when a load leaves no view. When that context is this window, the delegate does the
        // reset.
        delegate.initializeWindow();
    } 
	
	public void addDefaultAttributes(AttributeKey attributes) {
		delegate.addDefaultAttributes(attributes);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		delegate.actionPerformed(e);
	}

    /**
     * Invoked when a window gets focus.
     *
     * @param e an event which indicates that a window has gotten focus.
     */
    public final void windowGainedFocus(WindowEvent e) {
    	// Final, so no subclass can override focus handling away from the delegate.
    	delegate.windowGainedFocus(e);
    }

    /**
     * Invoked when a window loses focus.
     *
     * @param e an event which indicates that a window has lost focus.
     */
     public final void windowLostFocus(WindowEvent e) {
    	 delegate.windowLostFocus(e);
    }

    // java.awt.event.ComponentListener
    public void componentResized(ComponentEvent e) {
    	delegate.componentResized(e);
    }

    public void componentMoved(ComponentEvent e) {
    	delegate.componentMoved(e);
    }

    public void componentShown(ComponentEvent e) {
    	delegate.componentShown(e);
    }

    public void componentHidden(ComponentEvent e) {
    	delegate.componentHidden(e);
    }

	// java.beans.PropertyChangeListener
	public void propertyChange(PropertyChangeEvent event){
		delegate.propertyChange(event);
    }

    // com.tf.common.kong.KongWindowListener
	@Override
	public void kongWindowOpened(KongWindow kongwindow) {
		delegate.kongWindowOpened(kongwindow);
	}

	@Override
	public boolean kongWindowClosing(KongWindow kongwindow) {
		return delegate.kongWindowClosing(kongwindow);
	}

	@Override
	public void kongWindowClosed(KongWindow kongwindow) {
		delegate.kongWindowClosed(kongwindow);
	}

	@Override
	public void kongWindowActivated(KongWindow kongwindow) {
		delegate.kongWindowActivated(kongwindow);
	}

	@Override
	public void kongWindowDeactivated(KongWindow kongwindow) {
		delegate.kongWindowDeactivated(kongwindow);
	}

	// com.tf.common.ad.AdListener
	@Override
	public void startSession() {
		delegate.startSession();
	}

	@Override
	public void endSession() {
		delegate.endSession();
	}

	@Override
	public int getEditState() {
		return delegate.getEditState();
	}

	@Override
	public String getFilePath() {
		return delegate.getFilePath();
	}
    
    public com.tf.common.api.ApiDocument getDocument() {
        return delegate.getDocument();
    }
    
	@Override
	public Window getWindow() {
		return delegate.getWindow();
	}

	@Override
	public com.tf.common.api.ApiDocument open(String path) {
		return delegate.open(path);
	}

	public com.tf.common.api.ApiDocument open(File file){
		return delegate.open(file);
	}

	@Override
	public boolean quit(int command) {
		return delegate.quit(command);
	}

	@Override
	public boolean canOpen() {
		return delegate.canOpen();
	}

	@Override
	public int getEditorType() {
		// The AdListener editor type maps to the delegate's getType.
		return delegate.getType();
	}
	
	/**
     * Called when a dragged object enters this container.
     */
    public void dragEnter(DropTargetDragEvent dtde){
    	delegate.dragEnter(dtde);
    }
    
    /**
     * Called when a dragged object is dragged over this container.
     */
    public void dragOver(DropTargetDragEvent dtde){
    	delegate.dragOver(dtde);
    }
    
    /**
     * Called when a drop action changes.
     */
    public void dropActionChanged(DropTargetDragEvent dtde){
    	delegate.dropActionChanged(dtde);
    }
    
    /**
     * Called when a dragged object exits from this container.
     */
    public void dragExit(DropTargetEvent dte){  
    	delegate.dragExit(dte);
    }

    /**
     * Called when a dragged object is dropped in this container.     
     */
    public void drop(DropTargetDropEvent dtde){
    	delegate.drop(dtde);
    }
    
    /**
     * Sets the focus traversal keys for a given traversal operation for this Component.
     */
	@Override
	public void setFocusTraversalKeys(int id, Set keystrokes) {
		// Routed to the delegate. setFocusKeys on this class is the route that reaches the
		// superclass.
		this.delegate.setFocusKeys(id, keystrokes);
	}

	public void closeDocument() {
	    delegate.closeDocument();
    }

	public String toString() {
        // The window's string form is the delegate's, and that is what onFullModeChanged prints.
        return delegate.toString();
    }

	@Override
	protected void onFullModeChanged(boolean full) {
		// Prints the delegate's string and the new mode to standard output, then updates the
		// full-screen action before notifying the superclass.
		System.out.println(this+" "+full); 
		FullScreen.setFullMode(this, full);
		super.onFullModeChanged(full);
    }
}
