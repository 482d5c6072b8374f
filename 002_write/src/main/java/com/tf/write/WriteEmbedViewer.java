/*
 * Read-only panel that shows a document page by page, drawing it through a ViewImpl wrapper rather
 * than through child components. open streams a file into DocumentLoader with this panel as the
 * target. setDocument stores the document, sets its run direction, fires a "document" property
 * change and installs a PageView over the first root element, which resets the current page to 0.
 * Scroll and paging methods look up actions by name in a static table and fire them with this
 * panel as the source, and paint and setDocument hold the read lock of an AbstractDocument.
 */
package com.tf.write;

import com.tf.com.IEmbedViewer;
import com.tf.common.i18n.LocaleManager;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.write.debug.DebugLog;
import javax.swing.text.Document;
import javax.swing.text.AbstractDocument;
import com.tf.write.model.ViewModel;
import com.tf.write.model.ContentType;
import com.tf.write.model.ModelActionMap;
import javax.swing.text.View;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.PageView;
import com.tf.write.resource.ApplicationResource;
import com.tf.write.resource.WriteDialogResource;
import com.tf.write.resource.WriteActionResource;
import com.tf.write.util.MessageUtil;
import com.tf.writefilter.FilterListener;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.font.TextAttribute;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultEditorKit;

public class WriteEmbedViewer
    extends JPanel
    implements ViewerScrollable, ViewerControl, IEmbedViewer {

	private static final long serialVersionUID = -3413046578842699850L;

	// the current view of the model.
    private ViewModel model;

    // the associated root element.
    private Document document;
    /**
     * Wraps the root view; sizing, painting, page lookup and zoom are all delegated to it.
     */
    private ViewImpl view = new ViewImpl(this);

    /**
     * Scroll distance kept per viewer, default 1, and read through the static getScrollSize
     * accessor.
     */
    private int scrollSize = 1;

    /**
     * Set only through setCurrentPage, which also makes the view show that page.
     */
    private int currentPage = 0;
    private int pageCount = 0;
    
    
    /**
     * Shared by every viewer instance. runAction finds entries by their NAME value, so each name
     * must stay unique and must match the strings the scroll and page methods pass.
     */
    private static final Action[] ACTIONS = {
    	new PageAction(DefaultEditorKit.pageUpAction, 	 -1),
    	new PageAction(DefaultEditorKit.pageDownAction,  1),
    	new PageScrollAction("page-left", true),
    	new PageScrollAction("page-right", false),
    	new LineScrollAction("line-up", 					  SwingConstants.NORTH),
    	new LineScrollAction("line-down",					  SwingConstants.SOUTH),
    	new LineScrollAction("scroll-left", 				  SwingConstants.WEST),
    	new LineScrollAction("scroll-right",				  SwingConstants.EAST),
    };
    
    /**
     * Create an instance of the component.
     */
    public WriteEmbedViewer() {
        super();
        // A failed resource initialization is only printed; construction continues either way.
        try {
            if (!WriteActionResource.initialize()) {
                throw new Exception("[ERROR - Write:WriteFrame] WriteActionResource resource initialization failed.");
            }
            if (!WriteDialogResource.initialize()) {
                throw new Exception("[ERROR - Write:WriteFrame] WriteResource, WriteDialogResource initialization failed.");
            }
            if (!ApplicationResource.initialize()) {
                throw new Exception("[ERROR - Write:WriteFrame] WriteResource, ApplicationResource initialization failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // No layout manager: the content is drawn by the view in paint, not by child components.
        setLayout(null);
    }
    
	// java.awt.Component F/D.
	public Dimension getMinimumSize() {
		// Minimum and maximum both equal the preferred size, and fitsWidth and fitsHeight rely on
		// that.
		return getPreferredSize();
	}

	// java.awt.Component F/D.
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	// java.awt.Component F/D.
	public Dimension getPreferredSize() {
		// Spans are truncated to ints, so a span of 612.8 gives 612.
		return new Dimension((int)view.getPreferredSpan(View.X_AXIS),
							 (int)view.getPreferredSpan(View.Y_AXIS));
	}

	public void paint(Graphics g) {
		super.paint(g);
		 // Nothing beyond the panel itself is drawn until a root view is installed.
		 if (view.getViewCount() > 0 && view.getView(0) != null) {
			 Document doc = document;
			 boolean isDocLockable = (doc instanceof AbstractDocument);
			 // The document's read lock is held while painting so the content cannot change
			 // partway through. It is released in finally even if painting throws.
			 if (isDocLockable) {
				 ((AbstractDocument) doc).readLock();
			 }
			 try {
		         // May be null while the component has no size yet.
		         Rectangle rect = getContentBounds();
		         view.paint(g, rect);
			 } finally {
				 if (isDocLockable) {
					 ((AbstractDocument) doc).readUnlock();
				 }
			 }
        }
	}
	
	/**
     * <p>
     * Fetches the allocation given to the content of the view component within
     * this component. This is an abbreviated form of the following:
     * <p>
     * 
     * <pre>
     * Insets insets = getInsets();
     * rect.x = insets.left;
     * rect.y = insets.top;
     * rect.width = getWidth() - (insets.left + insets.right);
     * rect.height = getHeight() - (insets.top + insets.bottom);
     * </pre>
     * 
     * @return a rectangle of the content allocation, or null if not yet
     *         realized (so there is no size yet).
     */
	protected Rectangle getContentBounds() {
		// getBounds returns a copy, so it can be rewritten into local coordinates. At 200 by 100
		// with 5-pixel insets on every side, the result is (5, 5, 190, 90).
		Rectangle rect = getBounds();
		if (rect.width > 0 && rect.height > 0) {
			rect.y = 0;
			rect.x = 0;
			Insets insets = getInsets();
			rect.x += insets.left;
			rect.y += insets.top;
			rect.width -= (insets.left + insets.right);
			rect.height -= (insets.top + insets.bottom);

			return rect;
		}
		return null;
	}
	
	public View getView() {
	    return view;
	}
	
	public ContentType getOrientation() {
		return ContentType.MAIN_DOCUMENT;
	}
	
	public int getViewCount() {
		return 1;
	}
	
    private void setCurrentPage(int pageNum) {
        currentPage = pageNum;
        view.showPage(pageNum);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        // Read from the view on each call.
        return view.getPageCount();
    }
	/**
     * Create the model that is used for the presentation.
     * 
     */
	private ViewModel createModel() {
		return new ModelActionMap(true);
	}

	/**
     * Get the model.
     * 
     * 
     * @return the model
     */
	public ViewModel getModel() {
		// Created on first request and reused afterwards.
		if (model == null) {
			model = createModel();
		}
		return model;
	}

	/**
     * Set the document that is used for the presentation and fire change
     * notifications.
     * 
     * @param doc the document
     */
	public void setDocument(Document doc) {
		Document oldDoc = document;
        boolean isDocLockable = (oldDoc instanceof AbstractDocument);
		try {
            // The old document is read-locked during the swap and the property change notice.
            if (isDocLockable) {
                ((AbstractDocument) oldDoc).readLock();
            }
            document = doc;
            ComponentOrientation co = getComponentOrientation();
            // The new document's run direction follows this component's orientation, left-to-right
            // or right-to-left.
            Boolean runDirection = co.isLeftToRight()? TextAttribute.RUN_DIRECTION_LTR : 
                TextAttribute.RUN_DIRECTION_RTL;
            doc.putProperty(TextAttribute.RUN_DIRECTION, runDirection);
            firePropertyChange("document", oldDoc, doc);
		} finally {
            if (isDocLockable) {
                ((AbstractDocument) oldDoc).readUnlock();
            }
		}
        
		// The document must be an XMLDocument with at least one root element. A PageView over the
		// first root element becomes the new root view.
		setView(new PageView(((XMLDocument) document).getRootElements()[0]));
	}

	/**
     * Gets the document that is used for the presentation.
     * 
     * @return the document
     */
	public Document getDocument() {
		return document;
	}

	public String getLanguageName() {
        return LocaleManager.getInstance().getLanguageName();
	}
	
	public void setFilterListener(FilterListener listener) {
	}

	public void setOrientation(int orientation) {
	}
	
	/**
     * sets a new view to be used in the presentation.
     *
     * @param aView a new view.
     */
    private final void setView(View aView) {
    	this.view.setRootView(aView);
    	// Every new root view starts at page 0, and revalidate picks up the new preferred size.
    	setCurrentPage(0);
        revalidate();
        repaint();
    }

	public void setZoom(float zoom) {
		view.setZoom(zoom);
	}
	
	public void setZoomFactor(double dZoomFactor) {
		// A zero factor is treated as 1.0, so a zoom of zero never reaches the view.
		if (dZoomFactor == 0.0) {
            dZoomFactor = 1.0;
        }
		view.setZoom((float)dZoomFactor);
	}
	
    public Dimension getViewSize() {
        return getPreferredSize();
    }
    
	public int getUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		switch (orientation) {
            case SwingConstants.HORIZONTAL:
                // One tenth of the visible extent, so a 600-pixel-high viewport scrolls 60 pixels
                // per unit; any other orientation throws.
                return visibleRect.width / 10;
            case SwingConstants.VERTICAL:
                return visibleRect.height / 10;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
	}
	
	public int getBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		switch (orientation) {
            case SwingConstants.HORIZONTAL:
                // A block is a full visible width or height.
                return visibleRect.width;
            case SwingConstants.VERTICAL:
                return visibleRect.height;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
	}

	public boolean fitsWidth() {
		// Outside a viewport this is false. Inside one, it is true whenever the viewport is at
		// least as wide as the preferred width.
		if (getParent() instanceof JViewport) {
            int parentWidth = ((JViewport) getParent()).getWidth();
            Dimension minPref = getMinimumSize();
            if (parentWidth >= minPref.width) {
                return true;
            }
            Dimension maxPref = getMaximumSize();
            if (parentWidth >= minPref.width && parentWidth <= maxPref.width) {
               return true;
            }
        }
		return false;
	}

	public boolean fitsHeight() {
		if (getParent() instanceof JViewport) {
            int parentHeight = ((JViewport) getParent()).getHeight();
            Dimension minPref = getMinimumSize();
            Dimension maxPref = getMaximumSize();
            // Because minimum and maximum both equal the preferred size, this holds only when the
            // viewport height equals the preferred height exactly: 800 against 800, but not 801.
            if (parentHeight >= minPref.height && parentHeight <= maxPref.height) {
                return true;
            }
        }
	    return false;
	}
	
	public void init() {
	}

	public void open(String location) {
		if (location != null) {
			try {
				XFile file = new XFile(location);
				// The file stream goes to DocumentLoader with this viewer as the load target; an
				// IOException is shown as a message.
				DocumentLoader.load(this, XFUtil.getInputStream(file), file.length(), location,
						null);
			} catch (IOException e) {
				if (DebugLog.enabled) {
					e.printStackTrace();
				}
				MessageUtil.showMessage(this, e.getMessage());
			}
		}
		// Revalidation and repaint run even for a null location or a failed load.
		revalidate();
		repaint();
	}

	public void close() {
	}

	public void exit() {
	}

	public void setMarginsVisible(boolean visible) {
	}

	public void setScrollSize(int distance) {
		this.scrollSize = distance;

	}

	static int getScrollSize(WriteEmbedViewer viewer) {
		return viewer.scrollSize;
	}
	
	public Container getContainer(){
		return super.getParent();
	}
	
	public void scrollLeft() {
		runAction("scroll-left");
	}
	
	public void scrollRight() {
		runAction("scroll-right");
	}

	public void lineUp() {
		runAction("line-up");		
	}

	public void lineDown() {
		runAction("line-down");
	}

	public void scrollPageLeft() {
		runAction("page-left");
	}

	public void scrollPageRight() {
		runAction("page-right");
	}

	public void pageUp() {
		runAction(DefaultEditorKit.pageUpAction);
	}

	public void pageDown() {
		runAction(DefaultEditorKit.pageDownAction);
	}
	
	public void previousPage() {
		// Works in the view's page indices. From index 3 it moves to index 2; from index 1 the
		// decrement gives 0 and nothing changes.
		int pageIndex = view.getPageIndex(getCurrentPage());
    	if(--pageIndex > 0) {
    		setCurrentPage(view.getPageAt(pageIndex));		
    	}
	}

	public void nextPage() {
		// Moves to the next index as long as it does not exceed getPageCount, so from index 4 with
		// 5 pages it shows index 5.
		int pageIndex = view.getPageIndex(getCurrentPage()) + 1;
    	if(pageIndex <= view.getPageCount()) {
    		setCurrentPage(view.getPageAt(pageIndex));
    	}
	}
	
	
	private void runAction(String actionName) {
		for(int i=0; i<ACTIONS.length; i++) {
			// Linear search by name, so an unknown name runs nothing. The event carries this
			// viewer as the source and the latest event time from the queue.
			if(ACTIONS[i].getValue(Action.NAME).equals(actionName)) {
				Action action = ACTIONS[i];
				
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, 
									(String)action.getValue(Action.NAME), EventQueue.getMostRecentEventTime(), 0));
				break;
			}
		}
	}
}
