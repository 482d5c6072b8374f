package com.tf.write.model.drawing.action;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.handler.DrawingSurface;
import com.tf.write.EditorView;
import com.tf.write.model.Selection;
import com.tf.write.model.TextBoxAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;

/**
 * The drawing commands: the host's tools (z-order, shape tools, text box) and the grouping and
 * text-wrap commands of the Drawing* actions. Each works on the selected shapes of a surface.
 */
public class DrawingActions {

    private static final String[] TOOLS = { "SENDBACKWARD", "BRINGFORWARD", "SENDTOBACK", "BRINGTOFRONT",
            "RECTANGLE", "ELLIPSE", "LINE" };

    private DrawingActions() {
    }

    /** Puts the drawing tools into the host's action map. */
    public static void register(DrawingHost host) {
        ActionMap map = host.getActionMap();
        for (int i = 0; i < TOOLS.length; i++) {
            map.put(TOOLS[i], new Tool(host, TOOLS[i]));
        }
        map.put("TEXTBOX", new TextBoxAction(host));
    }

    public static void group(EditorView view, boolean allowedToChangeDocument, boolean allowedToUpdateUI) {
        perform(view.getSelection(), "GROUP", allowedToChangeDocument);
    }

    public static void ungroup(EditorView view, boolean allowedToChangeDocument, boolean allowedToUpdateUI) {
        perform(view.getSelection(), "UNGROUP", allowedToChangeDocument);
    }

    public static void sendBehindText(Selection selection, boolean allowedToChangeDocument, boolean allowedToUpdateUI) {
        perform(selection, "BEHINDTEXT", allowedToChangeDocument);
    }

    public static void bringInFrontOfText(Selection selection, boolean allowedToChangeDocument, boolean allowedToUpdateUI) {
        perform(selection, "INFRONTOFTEXT", allowedToChangeDocument);
    }

    /** The document is changed only when allowed; the editor shows every change anyway. */
    private static void perform(Selection selection, String command, boolean allowedToChangeDocument) {
        if (allowedToChangeDocument && selection != null) {
            selection.getDrawingSurface().perform(command);
        }
    }

    /** A host tool: the surface command of its name. */
    @SuppressWarnings("serial")
    private static class Tool extends AbstractAction {

        private final DrawingHost host;

        Tool(DrawingHost host, String name) {
            super(name);
            this.host = host;
        }

        public void actionPerformed(ActionEvent e) {
            DrawingSurface surface = host.getDrawingSurface();
            if (surface != null) {
                surface.perform((String) getValue(NAME));
            }
        }
    }
}
