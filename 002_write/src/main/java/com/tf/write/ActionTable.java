package com.tf.write;

import com.tf.write.model.Selection;
import com.tf.write.resource.AcceleratorTable;
import com.tf.write.resource.WriteActionResource;

import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.SwingUtilities;

/**
 * The actions of one window, keyed by name. Each name of the action resource (labels, menus,
 * bars) and of the accelerator table is the class com.tf.write.editor.action.&lt;Name&gt; or else
 * com.tf.write.viewer.action.&lt;Name&gt;. {@link #update()} sets the enabled and selected state
 * of every action from its {@link EditorAction#getEnabledState(ActionContext)}.
 */
@SuppressWarnings("serial")
public class ActionTable extends ActionMap {

	private final ActionContext context;
	private boolean suppressed;
	private boolean pending;

	public ActionTable(ActionContext context) {
		this.context = context;
		ResourceBundle bundle = WriteActionResource.getBundle();
		Set<String> names = new LinkedHashSet<String>();
		for (String key : bundle == null ? new LinkedHashSet<String>() : bundle.keySet()) {
			names.add(key.split("\\.")[0]);
			if (key.equals("menubar") || key.startsWith("Menu") && key.indexOf('.') < 0 || key.startsWith("bar.")) {
				for (String item : bundle.getString(key).split("\\s+")) {
					names.add(item.replaceAll("[!^]$", ""));
				}
			}
		}
		Object[][] accelerators = AcceleratorTable.getTable();
		for (int i = 0; i < accelerators.length; i++) {
			names.add((String) accelerators[i][0]);
		}
		for (String name : names) {
			Action action = create(name);
			if (action != null) {
				action.putValue(Action.NAME, bundle != null && bundle.containsKey(name) ? bundle.getString(name) : name);
				if (bundle != null && bundle.containsKey(name + ".tip")) {
					action.putValue(Action.SHORT_DESCRIPTION, bundle.getString(name + ".tip"));
				}
				put(name, action);
			}
		}
	}

	private static Action create(String name) {
		String[] packages = { "com.tf.write.editor.action.", "com.tf.write.viewer.action." };
		for (int i = 0; i < packages.length; i++) {
			try {
				Class<?> c = Class.forName(packages[i] + name);
				if (Action.class.isAssignableFrom(c)) {
					return (Action) c.getDeclaredConstructor().newInstance();
				}
			} catch (ReflectiveOperationException | LinkageError e) {
				// not an action of this package
			}
		}
		return null;
	}

	/** Stops (true) or restarts (false, with an update) the state updates. */
	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
		if (!suppressed) {
			update();
		}
	}

	/** Updates the action states for a change of the selection. */
	public void update(Selection selection) {
		update();
	}

	/**
	 * Updates the action states later on the event queue; several calls before that run once.
	 * Nothing is updated while suppressed or while the print preview (view state 5) is shown.
	 */
	public void update() {
		if (suppressed || pending) {
			return;
		}
		pending = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pending = false;
				if (suppressed || context.getEditorFlags() != null && context.getEditorFlags().viewStates.get(5)) {
					return;
				}
				Object[] keys = keys();
				for (int i = 0; keys != null && i < keys.length; i++) {
					Action a = get(keys[i]);
					if (a instanceof EditorAction) {
						EditorAction action = (EditorAction) a;
						try {
							int state = action.getEnabledState(context);
							action.setEnabled(action.isEnabledState(state));
							action.putValue(Action.SELECTED_KEY, Boolean.valueOf((state & 2) != 0));
						} catch (RuntimeException e) {
							// one failing action leaves the others updated
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
