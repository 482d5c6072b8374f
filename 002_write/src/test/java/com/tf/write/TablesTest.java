/*
 * Drives the editor's table commands end to end on a blank window, asserting on the resulting
 * element tree, the bar buttons and painted pixels. withTable opens a window holding a 2×2 table,
 * and table and cell locate elements by position in the document's root. select and type change
 * the caret or text and then settle, so queued event-thread work has run before the next lookup.
 * Commands that open a modal dialog go through fireLater or clickLater, followed by spin and
 * press, because fire and click would block until the dialog closed.
 */
package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import com.tf.write.model.Element;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.util.ComponentUtil;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.html.HTML;

import org.junit.After;
import org.junit.Test;

public class TablesTest {

    @After
    public void tearDown() throws Exception {
        // closeAll disposes every window, dialogs included, so a later test's dialog() or
        // gridPixels sees only windows that test opened.
        closeAll();
    }

    /** A new window with a 2×2 table made by InsertTable; caret in its first cell. */
    static WriteEditor withTable() throws Exception {
        // A null path opens a blank document, so InsertTable's table is the only one in it.
        WriteEditor ed = start(null);
        fire(ed, "InsertTable");
        assertNotNull(table(ed));
        return ed;
    }

    /**
     * Only direct children of the root are searched; the first TABLE wins, and null means none,
     * which makes withTable's assertNotNull fail.
     */
    static Element table(WriteEditor ed) throws Exception {
        Element root = (Element) sel(ed).getDocument().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++)
            if (root.getElement(i).getTag() == XML.Tag.TABLE)
                return root.getElement(i);
        return null;
    }

    /**
     * Indexes are positions among a row's children, not grid columns: after a merge, row 0 of a
     * 2×2 table has one child, so cell(ed, 0, 1) no longer exists.
     */
    static Element cell(WriteEditor ed, int r, int c) throws Exception {
        return table(ed).getElement(r).getElement(c);
    }

    /**
     * The range includes the cell's final paragraph newline, which is why an empty cell reads "\n"
     * and a typed one "x\n".
     */
    static String text(Element e) throws Exception {
        return e.getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
    }

    /**
     * setCaretPosition then moveCaretPosition leaves p0 as the mark and p1 as the dot; a negative
     * p1 collapses the selection to a caret at p0.
     */
    static void select(final WriteEditor ed, final int p0, final int p1) throws Exception {
        final Selection s = sel(ed);
        edt(new Body<Object>() {
            public Object run() {
                s.setCaretPosition(p0);
                s.moveCaretPosition(p1 < 0 ? p0 : p1);
                return null;
            }
        });
        settle();
    }

    /**
     * Inserts straight into the model, bypassing key bindings, and settles so the views rebuild
     * before offsets are read again.
     */
    static void type(WriteEditor ed, int pos, String text) throws Exception {
        sel(ed).getDocument().insertString(pos, text, null);
        settle();
    }

    /**
     * Searches one control bar only; the tests look in bar 1 for insert buttons and bar 4 for
     * cell-format toggles.
     */
    static AbstractButton button(WriteEditor ed, int bar, String name) {
        return (AbstractButton) ComponentUtil.findComponent(ed.getControlBar(bar), name);
    }

    /**
     * Needs a dialog showing; dialog() waits up to about ten seconds for one.
     */
    static void spin(String name, Object value) throws Exception {
        ((JSpinner) ComponentUtil.findComponent(dialog(), name)).setValue(value);
    }

    static int width(Element cell) {
        return ElementUtil.getInt(cell.getAttributes(), ElementUtil.WIDTH);
    }

    @Test
    public void insertsRowsAndColumns() throws Exception {
        WriteEditor ed = withTable();
        assertFalse(button(ed, 1, "TableInsRow").isVisible());
        // Putting "x" in row 1 shows where the new row goes: with the caret there, the empty row
        // lands at index 1 and "x" moves to row 2.
        type(ed, cell(ed, 1, 0).getStartOffset(), "x");
        select(ed, cell(ed, 1, 0).getStartOffset(), -1);
        fire(ed, "TableInsRow");
        assertEquals(3, table(ed).getElementCount());
        assertEquals("\n", text(cell(ed, 1, 0)));
        assertEquals("x\n", text(cell(ed, 2, 0)));
        // The bar shows only the insert button of the kind last used, row here and column after
        // the next step.
        assertTrue(button(ed, 1, "TableInsRow").isVisible());
        assertFalse(button(ed, 1, "TableInsCol").isVisible());

        select(ed, cell(ed, 2, 0).getStartOffset(), -1);
        fire(ed, "TableInsCol");
        assertEquals(3, table(ed).getElement(0).getElementCount());
        // "x" moving from column 0 to column 1 shows the column is inserted left of the caret's
        // cell.
        assertEquals("x\n", text(cell(ed, 2, 1)));
        assertTrue(button(ed, 1, "TableInsCol").isVisible());
        assertFalse(button(ed, 1, "TableInsRow").isVisible());

        // caret just after the table: the Insert row dialog appends rows
        select(ed, table(ed).getEndOffset(), -1);
        fireLater(ed, "TableInsRow");
        spin("rows", 2);
        press("OK");
        // A caret at the table's end offset asks for a count: 3 rows plus 2 gives 5, each as wide
        // as the 3-column table.
        assertEquals(5, table(ed).getElementCount());
        assertEquals(3, table(ed).getElement(4).getElementCount());
    }

    @Test
    public void mergesAndSplitsCells() throws Exception {
        WriteEditor ed = withTable();
        type(ed, cell(ed, 0, 1).getStartOffset(), "b");
        type(ed, cell(ed, 0, 0).getStartOffset(), "a");
        // The end stops one before cell (0,1)'s end so the selection stays inside that cell rather
        // than reaching the next row.
        select(ed, cell(ed, 0, 0).getStartOffset(), cell(ed, 0, 1).getEndOffset() - 1);
        fire(ed, "TableMergeCells");
        assertEquals(1, table(ed).getElement(0).getElementCount());
        assertEquals("a\nb\n", text(cell(ed, 0, 0)));
        assertEquals("2", cell(ed, 0, 0).getAttributes().getAttribute(HTML.Attribute.COLSPAN));
        // Two equal columns merge into one cell whose width is their sum, hence twice the width of
        // a cell in the unmerged row 1.
        assertEquals(width(cell(ed, 1, 0)) * 2, width(cell(ed, 0, 0)));

        select(ed, cell(ed, 0, 0).getStartOffset(), -1);
        fireLater(ed, "TableSplitCells");
        // The split dialog's defaults restore two cells; the text stays in the first, and the
        // second takes its column's width from row 1.
        press("OK");
        assertEquals(2, table(ed).getElement(0).getElementCount());
        assertNull(cell(ed, 0, 0).getAttributes().getAttribute(HTML.Attribute.COLSPAN));
        assertEquals("a\nb\n", text(cell(ed, 0, 0)));
        assertEquals(width(cell(ed, 1, 1)), width(cell(ed, 0, 1)));
    }

    /** Table properties sets the sizes; Equal width/height make the selected columns/rows alike. */
    @Test
    public void appliesSizesAndEqualizesThem() throws Exception {
        WriteEditor ed = withTable();
        int w = width(cell(ed, 0, 1));
        fireLater(ed, "TableProperties");
        // Spinner values are scaled by 20: width 50 is stored as 1000 and height 60 as 1200.
        spin("width", 50);
        spin("height", 60);
        press("OK");
        assertEquals(1000, width(cell(ed, 0, 0)));
        assertEquals(1000, width(cell(ed, 1, 0)));
        // The caret sits in column 0, so only that column changes and column 1 keeps w.
        assertEquals(w, width(cell(ed, 0, 1)));
        assertEquals(1200, ElementUtil.getInt(table(ed).getElement(0).getAttributes(), ElementUtil.HEIGHT));

        select(ed, cell(ed, 0, 0).getStartOffset(), cell(ed, 0, 1).getEndOffset());
        fire(ed, "TableEqualWidth");
        // The selected columns share their total: integer (1000 + w) / 2 in both rows.
        assertEquals((1000 + w) / 2, width(cell(ed, 0, 0)));
        assertEquals((1000 + w) / 2, width(cell(ed, 1, 1)));

        select(ed, cell(ed, 0, 0).getStartOffset(), cell(ed, 1, 0).getEndOffset());
        fire(ed, "TableEqualHeight");
        for (int r = 0; r < 2; r++)
            assertEquals(1200, ElementUtil.getInt(table(ed).getElement(r).getAttributes(), ElementUtil.HEIGHT));
    }

    /** A merged cell shows the width of one of its columns, the width that is applied. */
    @Test
    public void mergedCellShowsTheWidthItApplies() throws Exception {
        WriteEditor ed = withTable();
        int w = width(cell(ed, 1, 0));
        select(ed, cell(ed, 0, 0).getStartOffset(), cell(ed, 0, 1).getEndOffset());
        click(ed, "TableMergeCells");
        clickLater(ed, "TableProperties");
        // Merged over two columns, the dialog shows one column's width in spinner units, w / 20,
        // and a new value of 60 sets each column to 1200, giving the merged cell 2400.
        assertEquals(w / 20, ((JSpinner) ComponentUtil.findComponent(dialog(), "width")).getValue());
        spin("width", 60);
        press("OK");
        assertEquals(2400, width(cell(ed, 0, 0)));
    }

    @Test
    public void alignsCellsVertically() throws Exception {
        WriteEditor ed = withTable();
        // Four lines in the neighbouring cell make row 0 taller than cell (0,0)'s text, so its
        // vertical alignment moves that text.
        type(ed, cell(ed, 0, 1).getStartOffset(), "1\n2\n3\n4");
        String[] names = {"TableCellTopAlign", "TableCellCenterAlign", "TableCellBottomAlign"};
        select(ed, cell(ed, 0, 0).getStartOffset(), -1);
        int y = sel(ed).modelToView(cell(ed, 0, 0).getStartOffset()).y;
        // Order 1, 2, 0 goes centre, bottom, top: each step moves the text down except the last,
        // which moves it up. The VALIGN value equals the index into names.
        for (int a : new int[] {1, 2, 0}) {
            click(ed, names[a]);
            assertEquals(a, ElementUtil.getInt(cell(ed, 0, 0).getAttributes(), ElementUtil.VALIGN));
            for (int k = 0; k < 3; k++)
                assertEquals(names[k], k == a, button(ed, 4, names[k]).isSelected());
            int top = sel(ed).modelToView(cell(ed, 0, 0).getStartOffset()).y;
            assertTrue(a == 0 ? top < y : top > y);
            y = top;
        }
    }

    @Test
    public void repeatsHeaderOnFirstRowOnly() throws Exception {
        WriteEditor ed = withTable();
        fire(ed, "RepeatTableHeader");
        assertTrue(ElementUtil.isRepeatHeader(table(ed).getElement(0).getAttributes()));
        assertTrue(button(ed, 4, "RepeatTableHeader").isSelected());
        fire(ed, "RepeatTableHeader");
        assertFalse(ElementUtil.isRepeatHeader(table(ed).getElement(0).getAttributes()));
        select(ed, cell(ed, 1, 0).getStartOffset(), -1);
        // With the caret in row 1 the toggle marks neither row, so only the first row can carry
        // the header flag.
        fire(ed, "RepeatTableHeader");
        assertFalse(ElementUtil.isRepeatHeader(table(ed).getElement(1).getAttributes()));
        assertFalse(ElementUtil.isRepeatHeader(table(ed).getElement(0).getAttributes()));
    }

    /** The table 72 rows long in print layout, its header row repeated; returns the first row on page 2. */
    static int longTable(WriteEditor ed) throws Exception {
        fire(ed, "ViewPrintLayout");
        fire(ed, "RepeatTableHeader");
        // The header is set while the caret is still in row 0; the caret then moves past the table
        // so the dialog appends 70 rows, making 72.
        select(ed, table(ed).getEndOffset(), -1);
        fireLater(ed, "TableInsRow");
        spin("rows", 70);
        press("OK");
        // Row 0 is the header, so the scan starts at 1 and stops at the first row getPageOf puts
        // past page 1.
        int k = 1;
        while (sel(ed).getPageLayout().getPageOf(cell(ed, k, 0).getStartOffset()) == 1)
            k++;
        return k;
    }

    /** In print layout a long table goes on row by row on the next page, below its header row again. */
    @Test
    public void longTableGoesOnBelowItsHeaderRow() throws Exception {
        WriteEditor ed = withTable();
        int k = longTable(ed);
        final Selection s = sel(ed);
        final Rectangle last = s.modelToView(cell(ed, k - 1, 0).getStartOffset());
        final Rectangle first = s.modelToView(cell(ed, k, 0).getStartOffset());
        // More than three row heights between consecutive rows means a page break plus the header
        // drawn again above row k.
        assertTrue(first.y - last.y > 3 * last.height);
        int shade = edt(new Body<Integer>() {
            public Integer run() {
                BufferedImage img = new BufferedImage(s.getWidth(), s.getHeight(), BufferedImage.TYPE_INT_RGB);
                s.paint(img.getGraphics());
                // Eight pixels above row k lies the repeated header; masking drops the alpha byte
                // so the value compares with 0xE8E8E8.
                return img.getRGB(first.x + 20, first.y - 8) & 0xFFFFFF;
            }
        });
        assertEquals(0xE8E8E8, shade);
    }

    /** A click on the header row repeated atop page 2 puts the caret in the header row's cell there. */
    @Test
    public void clickOnRepeatedHeaderRowGoesToTheHeaderRow() throws Exception {
        WriteEditor ed = withTable();
        final Selection s = sel(ed);
        final Rectangle first = s.modelToView(cell(ed, longTable(ed), 1).getStartOffset());
        edt(new Body<Object>() {
            public Object run() {
                // A press and release 8 pixels above column 1 of page 2's first row land on the
                // repeated header copy; the caret must go to the real header cell (0,1).
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                    s.dispatchEvent(new MouseEvent(s, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                            first.x + 5, first.y - 8, 1, false, MouseEvent.BUTTON1));
                return null;
            }
        });
        settle();
        assertEquals(cell(ed, 0, 1).getStartOffset(), s.getCaretPosition());
    }

    /** Light grey pixels (the grid lines) the window's document shows. */
    static int gridPixels(WriteEditor ed) throws Exception {
        final JComponent c = sel(ed);
        return edt(new Body<Integer>() {
            public Integer run() {
                BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
                c.paint(img.getGraphics());
                int n = 0;
                // Counts only pixels exactly equal to Color.LIGHT_GRAY, so other greys, such as
                // anti-aliased edges, are not counted.
                for (int x = 0; x < img.getWidth(); x++)
                    for (int y = 0; y < img.getHeight(); y++)
                        n += img.getRGB(x, y) == java.awt.Color.LIGHT_GRAY.getRGB() ? 1 : 0;
                return n;
            }
        });
    }

    @Test
    public void hidesGridlinesInEveryWindow() throws Exception {
        WriteEditor one = withTable();
        WriteEditor two = withTable();
        assertTrue(gridPixels(one) > 0 && gridPixels(two) > 0);
        // Hiding in one window clears the lines in both, and the action's label flips between
        // "Show Gridlines" and "Hide Gridlines".
        click(one, "HideLine");
        assertEquals(0, gridPixels(one));
        assertEquals(0, gridPixels(two));
        assertEquals("Show Gridlines", one.getActionTable().get("HideLine").getValue(Action.NAME));
        click(one, "HideLine");
        assertTrue(gridPixels(one) > 0 && gridPixels(two) > 0);
        assertEquals("Hide Gridlines", one.getActionTable().get("HideLine").getValue(Action.NAME));
    }

    /**
     * Merge needs cells of one row; selected rows give as many new rows; undo is one step; split
     * and column insertion widen the merged cells over that column.
     */
    @Test
    public void followsTheTableRules() throws Exception {
        WriteEditor ed = withTable();
        type(ed, cell(ed, 1, 0).getStartOffset(), "b");
        type(ed, cell(ed, 0, 0).getStartOffset(), "a");
        // The selection spans rows 0 and 1, so the merge is refused and row 0 keeps its two cells.
        select(ed, cell(ed, 0, 0).getStartOffset(), cell(ed, 1, 0).getEndOffset() - 1);
        fire(ed, "TableMergeCells");
        assertEquals(2, table(ed).getElement(0).getElementCount());
        // With two rows selected, two empty rows are inserted above, pushing "a" from row 0 to row
        // 2.
        fire(ed, "TableInsRow");
        assertEquals(4, table(ed).getElementCount());
        assertEquals("a\n", text(cell(ed, 2, 0)));
        final Selection s = sel(ed);
        edt(new Body<Object>() {
            public Object run() {
                // One Undo removes both inserted rows, so the insertion was recorded as one edit.
                s.getActionMap().get("Undo").actionPerformed(new java.awt.event.ActionEvent(s, 0, "Undo"));
                return null;
            }
        });
        assertEquals(2, table(ed).getElementCount());
        assertEquals("a\n", text(cell(ed, 0, 0)));
        select(ed, cell(ed, 1, 0).getStartOffset(), -1);
        fireLater(ed, "TableSplitCells");
        spin("columns", 3);
        press("OK");
        // Splitting cell (1,0) into 3 gives row 1 four cells, and the cell above spans the 3 new
        // columns as colspan "3".
        assertEquals(4, table(ed).getElement(1).getElementCount());
        assertEquals("3", cell(ed, 0, 0).getAttributes().getAttribute(HTML.Attribute.COLSPAN));
        assertEquals("a\n", text(cell(ed, 0, 0)));
        // a column left of the column a merged cell spans widens that cell
        select(ed, cell(ed, 1, 1).getStartOffset(), -1);
        fire(ed, "TableInsCol");
        assertEquals(5, table(ed).getElement(1).getElementCount());
        assertEquals(2, table(ed).getElement(0).getElementCount());
        assertEquals("4", cell(ed, 0, 0).getAttributes().getAttribute(HTML.Attribute.COLSPAN));
    }
}
