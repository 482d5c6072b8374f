/*
 * Recomputes the editor's zoom each time the watched component is resized. It acts only when an
 * editor view with a selection exists and the view mode is 11. In that case it asks the first
 * child of the selection's root view, if that child is a PageView, for a scale that fits the
 * document's page width in pixels plus the page margin, and applies the scale as a whole
 * percentage.
 */
package com.tf.write;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import javax.swing.text.View;
import com.tf.write.model.view5.PageView;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ComponentZoomListener extends ComponentAdapter {

    private ActionContext context;
    
    protected ComponentZoomListener(ActionContext context) {
        super();
        this.context = context;
    }

    public void componentResized(ComponentEvent e) {
        if (context.getEditorState() != null && context.getEditorState().getEditorView() != null
            && context.getEditorState().getEditorView().getSelection() != null) {
            int pageWidth = ElementUtil.toPixels(context.getEditorState().getEditorView()
                .getSelection().getDocument().getPageWidth());
            // Other view modes leave the zoom unchanged.
            if (context.getEditorState().getEditorView().getViewMode() == 11) {
                // A zero page width is skipped, so no scale is computed from it.
                if (pageWidth != 0) {
                    Selection selection = context.getEditorState().getEditorView()
                        .getSelection();
                    View pageview = selection.getUI().getRootView(
                        selection).getView(0);
                    if (pageview instanceof PageView) {
                        int margin = ((PageView) pageview).getMargin();
                        float scale = ((PageView) pageview).getScale(pageWidth, margin);
                        // setScale takes a rounded percentage, so a scale of 0.857 becomes 86.
                        context.getEditorState().getEditorView().setScale(
                            Math.round(scale * 100));
                    } else if (DebugLog.ASSERTIONS){
                        DebugLog.assertTrue(false);
                    }
                }
            } else if (DebugLog.ASSERTIONS){
                DebugLog.assertTrue(false);
            }
        }
    }
}
