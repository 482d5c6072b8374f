package com.tf.write.editor.action;

import com.tf.common.control.ControlBar;
import com.tf.common.kong.Kong;
import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.WriteEditor;

import java.awt.event.ActionEvent;

/**
 * View › Full Screen: maximizes the window and shows only the compact format bar (bar 0); again
 * restores the bars.
 */
@SuppressWarnings("serial")
public class FullScreen extends EditorAction {

    /** Client property of a bar: whether it was shown before full screen. */
    private static final String SHOWN = "FullScreen.shown";

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext ctx = getActionContext(e);
        if (isEnabledState(getEnabledState(ctx))) {
            ((Kong) ctx).setFullMode(!isFullMode(ctx));
        }
    }

    /** 3 (selected) in full screen, else 1. */
    @Override
    public int getEnabledState(ActionContext ctx) {
        return ctx == null ? 0 : isFullMode(ctx) ? 3 : 1;
    }

    private static boolean isFullMode(ActionContext ctx) {
        return ctx.getControlBar(0) != null && ctx.getControlBar(0).getClientProperty(SHOWN) != null;
    }

    /** Shows only bar 0 (full) or the bars shown before (not full). */
    public static void setFullMode(WriteEditor ed, boolean full) {
        ed.getEditorFlags().fullScreen = full;
        for (int i = 0; i <= 8; i++) {
            ControlBar bar = ed.getControlBar(i);
            if (bar == null) {
                continue;
            }
            Object shown = bar.getClientProperty(SHOWN);
            if (full) {
                if (shown == null) {
                    bar.putClientProperty(SHOWN, Boolean.valueOf(bar.isVisible() && bar.getParent() != null));
                }
                bar.setVisible(i == 0);
            } else if (shown != null) {
                bar.setVisible(((Boolean) shown).booleanValue());
                bar.putClientProperty(SHOWN, null);
            }
        }
        if (!full) {
            ed.updateView();
        }
        ControlBar compact = ed.getControlBar(0);
        ControlBar format = ed.getControlBar(1);
        if (full && compact != null && compact.getParent() == null && format != null && format.getParent() != null) {
            format.getParent().add(compact, "North");
        }
        ed.validate();
    }
}
