/*
 * Holds the fixed shortcut table that getTable hands out. Each row is an action name, a key code
 * and a modifier mask, boxed as Integers. getTable returns the one shared array, not a copy. The
 * private constructor means the class is only used through its static method.
 */
package com.tf.write.resource;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Write's shortcut keys: rows of {action name, key code, modifiers}. None of them is a key that
 * a JTextPane binds itself.
 */
public class AcceleratorTable {

    /**
     * These are the extended DOWN_MASK modifiers; they are combined with OR, for example CTRL |
     * SHIFT.
     */
    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;
    private static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;
    private static final int ALT = InputEvent.ALT_DOWN_MASK;

    /**
     * A mask of 0 means the bare key. Several keys repeat with different masks, such as F9 five
     * times and F11 four times, but each key and mask pair appears in one row only.
     */
    private static final Object[][] TABLE = {
        { "NewWrite", KeyEvent.VK_N, CTRL },
        { "Open", KeyEvent.VK_O, CTRL },
        { "Save", KeyEvent.VK_S, CTRL },
        { "PrintPreview", KeyEvent.VK_F2, CTRL },
        { "FnF5", KeyEvent.VK_F5, 0 },
        { "Goto", KeyEvent.VK_G, CTRL },
        { "Find", KeyEvent.VK_F, CTRL },
        { "Font", KeyEvent.VK_D, CTRL },
        { "SymbolFont", KeyEvent.VK_Q, CTRL | SHIFT },
        { "IncreaseFont", KeyEvent.VK_PERIOD, CTRL | SHIFT },
        { "DoubleUnderline", KeyEvent.VK_D, CTRL | SHIFT },
        { "AlignLeft", KeyEvent.VK_L, CTRL },
        { "AlignCenter", KeyEvent.VK_E, CTRL },
        { "AlignRight", KeyEvent.VK_R, CTRL },
        { "AlignJustify", KeyEvent.VK_J, CTRL },
        { "ApplyHeading1", KeyEvent.VK_1, CTRL | ALT },
        { "ApplyHeading2", KeyEvent.VK_2, CTRL | ALT },
        { "ApplyHeading3", KeyEvent.VK_3, CTRL | ALT },
        { "Promote", KeyEvent.VK_LEFT, ALT | SHIFT },
        { "DoubleLineSpacing", KeyEvent.VK_2, CTRL },
        { "IncreaseIndent", KeyEvent.VK_M, CTRL },
        { "FieldBlankInsert", KeyEvent.VK_F9, CTRL },
        { "FieldUpdate", KeyEvent.VK_F9, 0 },
        { "FieldSwitch", KeyEvent.VK_F9, SHIFT },
        { "FieldUnlink", KeyEvent.VK_F9, CTRL | SHIFT },
        { "ViewFieldCodes", KeyEvent.VK_F9, ALT },
        { "FieldGoToNext", KeyEvent.VK_F11, 0 },
        { "FieldGoToPrevious", KeyEvent.VK_F11, SHIFT },
        { "FieldLock", KeyEvent.VK_F11, CTRL },
        { "FieldUnlock", KeyEvent.VK_F11, CTRL | SHIFT },
        { "InsertHyperlink", KeyEvent.VK_K, CTRL },
        { "DrawingCancel", KeyEvent.VK_ESCAPE, 0 },
    };

    /**
     * Prevents instances; the table is reached only through getTable.
     */
    private AcceleratorTable() {
    }

    /**
     * Callers get the shared array itself, so any change they make to it is seen by every later
     * caller.
     */
    public static Object[][] getTable() {
        return TABLE;
    }
}
