/*
 * Turns whitespace-separated lists from WriteResources into Swing menus and tool bars, looking
 * each action name up in the editor's action table. createMenuBar walks the menubar list and
 * recurses through createMenu for each entry starting with Menu. createToolBar walks bar.<id> and
 * turns each entry into a button, toggle or combo box. A combo built while bar 1 exists shares the
 * model of bar 1's combo of the same name, so bar 1 must be built first for that sharing. The
 * recent-files menu is refilled each time it is selected.
 */
package com.tf.write.editor.ui;

import com.tf.common.control.ControlBar;
import com.tf.common.control.FontListModel;
import com.tf.common.control.ToolButton;
import com.tf.write.EditorFlags;
import com.tf.write.WriteEditor;
import com.tf.write.resource.WriteResources;
import com.tf.write.util.ComponentUtil;
import com.tf.write.viewer.ui.control.ToolBar;
import com.tf.write.viewer.ui.control.WImageButton;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Builds the menu bar and the tool bars of a window from the action resource: {@code menubar}
 * lists the menus, {@code Menu<X>} (items or submenus) and {@code bar.<id>} their items, each an
 * action name (in bars "!" a toggle, "^" a combo box) or "-". Controls are named after actions.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ToolBarFactory {

    private ToolBarFactory() {
    }

    /** The tool bar of the given id; bar 1 (format) is a ToolBar. */
    public static ControlBar createToolBar(int id, WriteEditor ed, Object unused) {
        // Only bar 1 gets the ToolBar subclass; every other id gets a plain ControlBar.
        ControlBar bar = id == 1 ? new ToolBar() : new ControlBar();
        for (String item : items("bar." + id)) {
            // Strips one trailing marker so the action and control name is bare: "Bold!" gives
            // "Bold" and "FontNameSelect^" gives "FontNameSelect", while "-" stays as it is.
            String name = item.replaceAll("[!^]$", "");
            Action action = ed.getActionTable().get(name);
            JComponent c;
            // Separators are checked first, since "-" has no action and would otherwise be dropped
            // by the null-action skip below.
            if (item.equals("-")) {
                bar.addSeparator();
                continue;
            } else if (item.endsWith("^")) {
                // Combos are built before the null-action check, so a combo entry appears even
                // when the table has no action of its name; it then has no action set.
                c = createCombo(name, action, ed);
            } else if (action == null) {
                // Buttons and toggles without an action are left out, with no placeholder.
                continue;
            } else if (item.endsWith("!")) {
                AbstractButton b = new WImageButton();
                b.setAction(action);
                // Not focusable, so clicking the toggle does not take keyboard focus.
                b.setFocusable(false);
                c = b;
            } else {
                c = new ToolButton(action);
            }
            c.setName(name);
            // Every control, combos included, gets an 11-point version of its own font, and
            // buttons get margins of 1 by 3 pixels.
            c.setFont(c.getFont().deriveFont(11f));
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setMargin(new Insets(1, 3, 1, 3));
            }
            bar.add(c);
        }
        return bar;
    }

    /** An editable combo box; one of the same name in bar 1 lends it its items. */
    private static JComboBox createCombo(String name, Action action, WriteEditor ed) {
        // Looks for a combo of the same name in bar 1; while bar 1 is not built there is none and
        // a fresh model is made.
        JComboBox twin = ed.getControlBar(1) == null ? null
                : (JComboBox) ComponentUtil.findComponent(ed.getControlBar(1), name);
        // A shared model keeps the selected item the same in both boxes; without a twin only
        // FontNameSelect gets a FontListModel, and other names start empty.
        JComboBox combo = twin != null ? new JComboBox(twin.getModel())
                : name.equals("FontNameSelect") ? new JComboBox(new FontListModel()) : new JComboBox();
        combo.setEditable(true);
        // The prototype sets the preferred width without measuring items: a long font name for the
        // font box, six characters elsewhere.
        combo.setPrototypeDisplayValue(name.equals("FontNameSelect") ? "Times New Roman XX" : "XXXXXX");
        // Capping the maximum at the preferred size keeps the bar from stretching the combo over
        // spare space.
        combo.setMaximumSize(combo.getPreferredSize());
        if (action != null) {
            combo.setAction(action);
        }
        return combo;
    }

    /** The menu bar of the window. */
    public static JMenuBar createMenuBar(WriteEditor ed) {
        JMenuBar menubar = new JMenuBar();
        for (String key : items("menubar")) {
            menubar.add(createMenu(key, ed));
        }
        return menubar;
    }

    private static JMenu createMenu(String key, final WriteEditor ed) {
        final JMenu menu = new JMenu(WriteResources.getString(key + ".label"));
        menu.setName(key);
        // Only the recent-files menu gets a listener, which rebuilds it from the current list each
        // time it is selected.
        if (key.equals("MenuFileRecent")) {
            menu.addMenuListener(new MenuListener() {
                public void menuSelected(MenuEvent e) {
                    fillRecentFiles(menu, ed);
                }

                public void menuDeselected(MenuEvent e) {
                }

                public void menuCanceled(MenuEvent e) {
                }
            });
        }
        // Entries are separators, submenu keys (names starting with Menu, expanded from their own
        // list) or action names; names with no action are skipped.
        for (String name : items(key)) {
            Action action = ed.getActionTable().get(name);
            if (name.equals("-")) {
                menu.addSeparator();
            } else if (name.startsWith("Menu")) {
                menu.add(createMenu(name, ed));
            } else if (action != null) {
                menu.add(new JMenuItem(action)).setName(name);
            }
        }
        return menu;
    }

    /** Lists the recent files, each running RecentFile with its index as command. */
    private static void fillRecentFiles(JMenu menu, WriteEditor ed) {
        // Clearing first keeps repeated openings from stacking copies of the list.
        menu.removeAll();
        Action recent = ed.getActionTable().get("RecentFile");
        // With no RecentFile action the menu stays empty; labels count from 1, so index 0 shows as
        // "1 " followed by the stored entry.
        for (int i = 0; recent != null && i < EditorFlags.getRecentFileCount(); i++) {
            JMenuItem mi = new JMenuItem(recent);
            mi.setText((i + 1) + " " + EditorFlags.getRecentFile(i));
            // All items share one action, and the zero-based index as command tells it which file
            // was chosen.
            mi.setActionCommand(String.valueOf(i));
            menu.add(mi);
        }
    }

    private static String[] items(String key) {
        String list = WriteResources.getString(key).trim();
        // A blank value, or one equal to the key itself, yields no entries; otherwise any run of
        // whitespace separates them.
        return list.isEmpty() || list.equals(key) ? new String[0] : list.split("\\s+");
    }
}
