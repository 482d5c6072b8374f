package com.tf.write;

import com.tf.write.model.ElementUtil;
import com.tf.write.model.WriteEditorKit;
import com.tf.write.model.view5.PageView;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The root of a {@link WriteEmbedViewer}'s views: holds the document's {@link PageView} in print
 * layout at the viewer's zoom. Pages are numbered from 0 and indexed from 1.
 */
public class ViewImpl extends View {

	private static final ViewFactory FACTORY = new WriteEditorKit().getViewFactory();

	private final WriteEmbedViewer viewer;
	private View root;
	private float zoom = 1f;

	public ViewImpl(WriteEmbedViewer viewer) {
		super(null);
		this.viewer = viewer;
	}

	public void setRootView(View view) {
		if (root != null) {
			root.setParent(null);
		}
		root = view;
		view.getDocument().putProperty(ElementUtil.VIEW_MODE, Integer.valueOf(11));
		view.getDocument().putProperty(ElementUtil.ZOOM, Float.valueOf(zoom));
		view.setParent(this);
	}

	/** Sets the zoom as a fraction (1 = 100 %); 0 or less counts as 1. */
	public void setZoom(float zoom) {
		this.zoom = zoom;
		if (root != null) {
			root.getDocument().putProperty(ElementUtil.ZOOM, Float.valueOf(zoom));
		}
		viewer.revalidate();
		viewer.repaint();
	}

	public int getPageCount() {
		if (!(root instanceof PageView)) {
			return 0;
		}
		getPreferredSpan(Y_AXIS);
		return ((PageView) root).getPageCount();
	}

	/** The page at the 1-based index. */
	public int getPageAt(int index) {
		return index - 1;
	}

	/** The 1-based index of the page. */
	public int getPageIndex(int page) {
		return page + 1;
	}

	/** Scrolls the viewer so that the page shows at the top. */
	public void showPage(int page) {
		Rectangle r = viewer.getVisibleRect();
		r.y = ((PageView) root).getPageTop(getPageIndex(page));
		viewer.scrollRectToVisible(r);
	}

	public int getViewCount() {
		return root == null ? 0 : 1;
	}

	public View getView(int n) {
		return root;
	}

	public Container getContainer() {
		return viewer;
	}

	public ViewFactory getViewFactory() {
		return FACTORY;
	}

	public void preferenceChanged(View child, boolean width, boolean height) {
		viewer.revalidate();
	}

	/** The root's span, laid out at its preferred width. */
	public float getPreferredSpan(int axis) {
		if (root == null) {
			return 0;
		}
		root.setSize(root.getPreferredSpan(X_AXIS), root.getPreferredSpan(Y_AXIS));
		return root.getPreferredSpan(axis);
	}

	public void paint(Graphics g, Shape a) {
		Rectangle r = a.getBounds();
		root.setSize(r.width, r.height);
		root.paint(g, r);
	}

	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
		return root.modelToView(pos, a, b);
	}

	public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
		return root.viewToModel(x, y, a, bias);
	}
}
