/*
 * Runs the table action named by its NAME value on an editable Selection. InsertTable works only
 * outside a table. All the other actions need the selection to lie in table cells, and each one
 * hands the work to TableUtils. Merging runs only when canMerge allows it.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;

/**
 * The table model actions, by name: InsertTable (two rows, two columns), InsertRowUp,
 * InsertColumnLeft, InsertColumnRight, TableMergeCells, TableEqualHeight, TableEqualWidth and
 * TableCellTopAlign, TableCellCenterAlign, TableCellBottomAlign (VALIGN 0, 1, 2).
 */
public class TableAction extends ModelAction {

    private static final long serialVersionUID = 1L;

    public TableAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (!(editor instanceof Selection) || !editor.isEditable()) {
            return;
        }
        Selection sel = (Selection) editor;
        // The behaviour depends only on the name given to the constructor, so one class serves
        // every table command.
        String name = (String) getValue(NAME);
        if (name.equals("InsertTable")) {
            if (!sel.isInTable()) {
                TableUtils.insertTable(sel, 2, 2);
            }
            return;
        }
        // Every action after InsertTable does nothing unless the selection lies in the cells of
        // one table.
        if (!TableUtils.isTableSelection(sel)) {
            return;
        }
        if (name.equals("InsertRowUp")) {
            TableUtils.insertRowsAbove(sel);
        } else if (name.startsWith("InsertColumn")) {
            // One branch covers both column names; a name ending in "Right" inserts on the right,
            // and any other name inserts on the left.
            TableUtils.insertColumn(sel, name.endsWith("Right"));
        } else if (name.equals("TableMergeCells")) {
            if (sel.canMerge()) {
                TableUtils.merge(sel);
            }
        } else if (name.equals("TableEqualWidth")) {
            TableUtils.setColumnWidths(sel, 0);
        } else if (name.equals("TableEqualHeight")) {
            TableUtils.equalizeHeights(sel);
        } else {
            // Any other name reaches this branch and falls through to 2 (bottom). false is passed
            // through to TableUtils.setAttribute.
            int align = name.equals("TableCellTopAlign") ? 0 : name.equals("TableCellCenterAlign") ? 1 : 2;
            TableUtils.setAttribute(sel, false, ElementUtil.VALIGN, Integer.valueOf(align));
        }
    }
}
