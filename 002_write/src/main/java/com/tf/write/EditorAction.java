package com.tf.write;

import com.tf.common.swing.BaseAction;
import com.tf.write.model.Selection;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

/**
 * Base of Write's window actions. The state of an action is a set of bits: 1 enabled, 2 selected.
 */
@SuppressWarnings("serial")
public abstract class EditorAction extends BaseAction {

	/**
	 * The window the event comes from: the first ActionContext up the component tree of its
	 * source (through popup menus' invokers and windows' owners), else that of the focused
	 * window; null if there is none.
	 */
	public ActionContext getActionContext(ActionEvent e) {
		Object source = e == null ? null : e.getSource();
		if (!(source instanceof Component)) {
			source = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		}
		for (Component c = (Component) source; c != null; ) {
			if (c instanceof ActionContext) {
				return (ActionContext) c;
			}
			c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
		}
		return null;
	}

	/** The Selection that sent the event, else the current one of the event's window. */
	public Selection getSelection(ActionEvent e) {
		if (e != null && e.getSource() instanceof Selection) {
			return (Selection) e.getSource();
		}
		ActionContext ctx = getActionContext(e);
		return ctx == null || ctx.getEditorState() == null ? null : ctx.getEditorState().getSelection();
	}

	/** The current document view of the event's window, or null. */
	public EditorView getEditorView(ActionEvent e) {
		ActionContext ctx = getActionContext(e);
		return ctx == null || ctx.getEditorState() == null ? null : ctx.getEditorState().getEditorView();
	}

	/** 1 (enabled) if a document is loaded in the window, else 0. */
	public int getEnabledState(ActionContext ctx) {
		return ctx != null && ctx.getEditorState() != null && ctx.getEditorState().getEditorView() != null ? 1 : 0;
	}

	/** Whether the state has the enabled bit. */
	public boolean isEnabledState(int state) {
		return (state & 1) != 0;
	}
}
