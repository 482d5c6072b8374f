package com.tf.write;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open Write windows, in the order they were registered, each under the id of its document:
 * the file path, or {@code untitled:<n>} for a new document. Also knows the active window.
 */
public class WindowRegistry {

	private static Map<String, ActionContext> windows;
	private static ActionContext active;
	private static boolean keepAlive;
	private static int untitled;

	private WindowRegistry() {
	}

	/** Sets the registry up; later calls do nothing. */
	public static synchronized void initialize() {
		if (windows == null) {
			windows = new LinkedHashMap<String, ActionContext>();
		}
	}

	/** Registers ctx under id (null: a new untitled id), replacing its earlier id. */
	public static synchronized void register(String id, ActionContext ctx) {
		initialize();
		release(ctx);
		windows.put(id != null ? id : "untitled:" + (++untitled), ctx);
		active = ctx;
	}

	/** Forgets the window. */
	public static synchronized void release(ActionContext ctx) {
		initialize();
		windows.values().removeIf(c -> c == ctx);
		if (active == ctx) {
			active = null;
			for (ActionContext c : windows.values()) {
				active = c;
			}
		}
	}

	public static synchronized String[] getIds() {
		initialize();
		return windows.keySet().toArray(new String[0]);
	}

	/** The window of the id, or null. */
	public static synchronized ActionContext getEditor(String id) {
		initialize();
		return windows.get(id);
	}

	/** Whether the document at path is shown in a window. */
	public static synchronized boolean isAlreadyOpen(String path) {
		ActionContext ctx = getEditor(path);
		EditorView view = ctx == null ? null : ctx.getEditorState().getEditorView();
		return view != null && path.equals(view.getFilePath());
	}

	public static synchronized boolean isLastWindow() {
		initialize();
		return windows.size() <= 1;
	}

	public static synchronized boolean hasActiveWindow() {
		return active != null;
	}

	public static void setKeepAlive(boolean alive) {
		keepAlive = alive;
	}

	public static boolean isKeepAlive() {
		return keepAlive;
	}

	/** Makes ctx the active window and brings it to the front. */
	public static void activate(ActionContext ctx) {
		active = ctx;
		Window w = (Window) ctx;
		if (w instanceof Frame && ((Frame) w).getState() == Frame.ICONIFIED) {
			((Frame) w).setState(Frame.NORMAL);
		}
		if (!w.isFocused()) {
			w.toFront();
		}
	}

	/** Activates the window of the id, if there is one. */
	public static void activate(String id) {
		ActionContext ctx = getEditor(id);
		if (ctx != null) {
			activate(ctx);
		}
	}

	/** Updates the action states of every window and repaints it, e.g. after a display option changed. */
	public static void refreshAll() {
		ArrayList<ActionContext> all;
		synchronized (WindowRegistry.class) {
			initialize();
			all = new ArrayList<ActionContext>(windows.values());
		}
		for (ActionContext ctx : all) {
			ctx.updateView();
			((Window) ctx).repaint();
		}
	}

	/**
	 * Shows the document at path: its window if it is open, else in ctx if that holds nothing or
	 * an unchanged new document, else in a new window. Runs on the event thread.
	 */
	public static void openDocument(final String path, final ActionContext ctx) {
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					openDocument(path, ctx);
				}
			});
			return;
		}
		if (isAlreadyOpen(path)) {
			activate(path);
			return;
		}
		EditorView view = ctx.getEditorState().getEditorView();
		if (view == null || view.isUntitled()
				&& !((com.tf.write.model.DocumentModel) view.getSelection().getActionMap()).isModified()) {
			ctx.open(path);
		} else {
			new WriteEditor().start(path);
		}
	}
}
