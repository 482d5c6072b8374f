/*
 * Adapts the host's editor view to the drawing framework's DrawingHost interface. Most queries go
 * through the editor view's selection to its drawing surface, document and undo manager; some
 * return null when there is no editor view, and others assume one exists. The action map and crop
 * handler are built lazily on first request, and the crop handler is stored in the host's field
 * rather than here.
 */
package com.tf.write.app;

import com.tf.drawing.CanvasModel;
import com.tf.drawing.ClipboardListener;
import com.tf.drawing.CropHandler;
import com.tf.drawing.CropSupport;
import com.tf.drawing.DrawingBounds;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingView;
import com.tf.drawing.SelectionHandler;
import com.tf.drawing.handler.DrawingSurface;
import com.tf.drawing.ui.Palette;
import com.tf.drawing.ui.dlg.DialogParent;
import com.tf.write.EditorView;
import com.tf.write.EditorFlags;
import com.tf.write.model.Selection;
import com.tf.write.model.drawing.DrawingCancelAction;
import com.tf.write.model.drawing.action.CropAction;
import com.tf.write.viewer.ui.dlg.ViewerDialogs;
import com.tf.writefilter.drawing.RectangleBounds;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ActionMap;
import javax.swing.JComponent;

/**
 * Write의 DocumentHost 에서 사용되는 DrawingHost 구현체.
 */
public class WriteDrawingDelegate implements DrawingHost {

	final WriteHost host;
	private ActionMap actionMap;

	public WriteDrawingDelegate(WriteHost host) {
		this.host = host;
	}

	public CanvasModel getCanvasModel() {
		final EditorView view = host.getEditorView();
		return view == null ? null : view.getSelection().getDrawingSurface().getDrawing();
	}

	/**
	 * Unlike getCanvasModel and getDrawingSurface, this method and getComponent assume an editor
	 * view is present.
	 */
	public DrawingView getDrawingView() {
		return host.getEditorView().getSelection().getDrawingSurface();
	}

	public JComponent getComponent() {
		return host.getEditorView().getSelection();
	}

	/**
	 * Each link is checked, so null comes back when either the editor view or its selection is
	 * missing.
	 */
	public DrawingSurface getDrawingSurface() {
		final EditorView view = host.getEditorView();
		if (view == null) {
			return null;
		}
		final DrawingHost drawingHost = view.getSelection();
		if (drawingHost == null) {
			return null;
		}
		return drawingHost.getDrawingSurface();
	}

	public void showMessage(String msg) {}

	/**
	 * With no document view, the bounds start at the origin and use the dimension converted by
	 * UnitUtil. Otherwise they have the dimension as given.
	 */
	public DrawingBounds createDrawingBounds(Dimension dim) {
		final EditorView view = host.getEditorView();
		if (view == null) {
			return new RectangleBounds(new Rectangle(0, 0,
					(int) com.tf.write.util.UnitUtil.convert(dim.width),
					(int) com.tf.write.util.UnitUtil.convert(dim.height)));
		}
		return new RectangleBounds(new Rectangle(dim));
	}

	public boolean isLocked() {
		return false;
	}

	/**
	 * Only activation has an effect: it hides the viewer dialogs of the host's editor, and
	 * deactivation does nothing.
	 */
	public void setActivated(boolean activated) {
		if (activated) {
			ViewerDialogs.hide(host.getEditor());
		}
	}

	public void setSelectionVisible(boolean selectionVisible) {}

	/**
	 * The palette is the control bar at index 6 of the host's array, cast to Palette.
	 */
	public Palette getPalette() {
		return (Palette) host.controlBars[6];
	}

	public void setClipboardListener(ClipboardListener clipboardListener) {}

	/**
	 * Built once on first call. Its parent is the host's action table, so names not found here are
	 * looked up there. Drawing actions are registered against this delegate and "DrawingCancel" is
	 * added before the map is first returned; later calls return the same map.
	 */
	public ActionMap getActionMap() {
		if (actionMap == null) {
			actionMap = new ActionMap();
			actionMap.setParent(host.getActionTable());

			// TODO : 여기서 모두 등록할 필요 없이 필요할때만 등록하도록...
			com.tf.write.model.drawing.action.DrawingActions.register(this);
			final DrawingCancelAction cancel = new DrawingCancelAction();
			cancel.setHost(this);
			actionMap.put("DrawingCancel", cancel);
		}
		return actionMap;
	}

	public com.tf.drawing.undo.DrawingUndoManager getUndoManager() {
		return host.getEditorView().getSelection().getDocument().getUndoManager();
	}

	public SelectionHandler getSelectionHandler() {
		return null;
	}

	public DialogParent getDialogParent() {
		return null;
	}

	/**
	 * Created once and kept in the host's cropHandler field. CropSupport is prepared and the CROP
	 * action added before the handler is made. Its visibility comes from the editor flags, and a
	 * CropHandlerListener bound to this delegate is attached.
	 */
	public CropHandler getCropHandler() {
		if (host.cropHandler == null) {
			CropSupport.prepare(this);
			getActionMap().put("CROP", new CropAction(this));

			host.cropHandler = CropSupport.createCropHandler(this);
			final EditorFlags settings = host.getEditorFlags();
			// EditorFlags.useAlternatePictureToolbar picks which of the two crop visibility settings applies.
			boolean visible = EditorFlags.useAlternatePictureToolbar ? settings.alternateCropVisible : settings.cropVisible;
			host.cropHandler.setVisible(visible);
			host.cropHandler.addListener(new CropHandlerListener(this));
		}

		return host.cropHandler;
	}

	/**
	 * Null when the host has no editor view, otherwise that view's selection.
	 */
	public Selection getDocumentModel() {
		if (host.getEditorView() != null) {
			return host.getEditorView().getSelection();
		}
		return null;
	}

}
