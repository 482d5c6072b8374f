package com.tf.write.model;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument.ElementSpec;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

/**
 * Tables: TABLE → ROW → CELL → paragraphs, in the body; a merged cell carries HTML COLSPAN (read
 * by the JDK's TableView). A change copies the table into a grid, edits it and rebuilds the table
 * from it as one undoable edit.
 */
public final class TableUtils {

    private TableUtils() {
    }

    /** A row of a grid. */
    static final class Row {
        final SimpleAttributeSet attrs;
        final List<Cell> cells = new ArrayList<Cell>();

        Row(AttributeSet attrs) {
            this.attrs = new SimpleAttributeSet(attrs);
        }
    }

    /** A cell of a grid. */
    static final class Cell {
        final SimpleAttributeSet attrs;
        final List<ElementSpec> content = new ArrayList<ElementSpec>();
        boolean selected;
        boolean empty = true;

        Cell(AttributeSet attrs) {
            this.attrs = new SimpleAttributeSet(attrs);
        }

        int getSpan() {
            Object span = attrs.getAttribute(HTML.Attribute.COLSPAN);
            return span == null ? 1 : Integer.parseInt(span.toString());
        }

        void setSpan(int span) {
            attrs.removeAttribute(HTML.Attribute.COLSPAN);
            if (span > 1) {
                attrs.addAttribute(HTML.Attribute.COLSPAN, String.valueOf(span));
            }
        }

        int getWidth() {
            return ElementUtil.getInt(attrs, ElementUtil.WIDTH);
        }

        void setWidth(int width) {
            attrs.addAttribute(ElementUtil.WIDTH, Integer.valueOf(width));
        }
    }

    /** True if the selection lies in one table. */
    public static boolean isTableSelection(Selection sel) {
        Element table = getTable(sel);
        return table != null
            && table == sel.getDocument().getElement(Math.max(sel.getSelectionStart(), sel.getSelectionEnd() - 1), XML.Tag.TABLE);
    }

    private static Element getTable(Selection sel) {
        return sel.getDocument().getElement(sel.getSelectionStart(), XML.Tag.TABLE);
    }

    /** The cells that [p0, p1) touches; for p0 == p1 the cell at p0. */
    public static List<Element> getCells(XMLDocument doc, int p0, int p1) {
        List<Element> cells = new ArrayList<Element>();
        for (int p = p0; p < Math.max(p1, p0 + 1); ) {
            Element cell = doc.getElement(p, XML.Tag.CELL);
            if (cell != null) {
                cells.add(cell);
            }
            p = (cell != null ? cell : doc.getParagraphElement(p)).getEndOffset();
        }
        return cells;
    }

    /** Inserts an empty table before the caret's paragraph if it lies in the body. */
    public static void insertTable(Selection sel, int rows, int cols) {
        XMLDocument doc = sel.getDocument();
        Element paragraph = doc.getParagraphElement(sel.getSelectionStart());
        if (paragraph.getParentElement() != doc.getDefaultRootElement()) {
            return;
        }
        SectionInfo page = ElementUtil.getSectionInfo(doc.getStyle(DocumentStyles.NORMAL));
        Insets m = page.getMargins();
        List<Row> grid = new ArrayList<Row>();
        for (int r = 0; r < rows; r++) {
            grid.add(new Row(tag(XML.Tag.ROW)));
            for (int c = 0; c < cols; c++) {
                Cell cell = newCell(doc, tag(XML.Tag.CELL));
                cell.setWidth((page.getPageWidth() - m.left - m.right) / cols);
                grid.get(r).cells.add(cell);
            }
        }
        int start = paragraph.getStartOffset();
        doc.beginEdit(start);
        try {
            doc.insert(start, specs(doc, start, tag(XML.Tag.TABLE), grid));
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            doc.endEdit();
        }
        sel.setCaretPosition(start);
    }

    /** Inserts count empty rows like the row at index (or the last) before index. */
    public static void insertRows(Selection sel, Element table, int index, int count) {
        List<Row> grid = getGrid(sel, table, false);
        Row like = grid.get(Math.min(index, grid.size() - 1));
        for (int i = 0; i < count; i++) {
            Row row = new Row(like.attrs);
            row.attrs.removeAttribute(ElementUtil.REPEAT_HEADER);
            for (Cell cell : like.cells) {
                row.cells.add(newCell(sel.getDocument(), cell.attrs));
            }
            grid.add(index, row);
        }
        sel.setCaretPosition(rebuild(sel.getDocument(), table, grid).getElement(index).getStartOffset());
        sel.setLastInsertCommand("TableInsRow");
    }

    /** Inserts as many rows as are selected above the first selected row. */
    static void insertRowsAbove(Selection sel) {
        Element table = getTable(sel);
        int first = table.getElementIndex(sel.getSelectionStart());
        int last = table.getElementIndex(Math.max(sel.getSelectionStart(), sel.getSelectionEnd() - 1));
        insertRows(sel, table, first, last - first + 1);
    }

    /** Inserts an empty column left of the first or right of the last selected cell; a merged cell over it widens. */
    static void insertColumn(Selection sel, boolean right) {
        Element table = getTable(sel);
        List<Row> grid = getGrid(sel, table, false);
        int column = -1;
        int rowIndex = 0;
        for (int r = 0; r < grid.size(); r++) {
            int c = 0;
            for (Cell cell : grid.get(r).cells) {
                if (cell.selected && (column < 0 || right)) {
                    column = right ? c + cell.getSpan() : c;
                    rowIndex = r;
                }
                c += cell.getSpan();
            }
        }
        int caretIndex = 0;
        for (int r = 0; r < grid.size(); r++) {
            List<Cell> row = grid.get(r).cells;
            int i = 0;
            int c = 0;
            for (; i < row.size() && c < column; i++) {
                c += row.get(i).getSpan();
            }
            if (c > column) {
                // the column lies inside a merged cell: that cell spans one more
                Cell spanning = row.get(i - 1);
                spanning.setWidth(spanning.getWidth() + spanning.getWidth() / spanning.getSpan());
                spanning.setSpan(spanning.getSpan() + 1);
                continue;
            }
            Cell like = row.get(Math.min(i, row.size() - 1));
            Cell cell = newCell(sel.getDocument(), like.attrs);
            cell.setSpan(1);
            cell.setWidth(like.getWidth() / like.getSpan());
            row.add(i, cell);
            caretIndex = r == rowIndex ? i : caretIndex;
        }
        sel.setCaretPosition(rebuild(sel.getDocument(), table, grid).getElement(rowIndex).getElement(caretIndex).getStartOffset());
        sel.setLastInsertCommand("TableInsCol");
    }

    /** Merges the selected cells of one row into the first; the contents are joined. */
    static void merge(Selection sel) {
        Element table = getTable(sel);
        int rowIndex = table.getElementIndex(sel.getSelectionStart());
        List<Row> grid = getGrid(sel, table, false);
        List<Cell> row = grid.get(rowIndex).cells;
        Cell merged = null;
        int cellIndex = 0;
        for (int i = 0; i < row.size(); i++) {
            Cell cell = row.get(i);
            if (cell.selected && merged == null) {
                merged = cell;
                cellIndex = i;
            } else if (cell.selected) {
                merged.setSpan(merged.getSpan() + cell.getSpan());
                merged.setWidth(merged.getWidth() + cell.getWidth());
                if (!cell.empty) {
                    if (merged.empty) {
                        merged.content.clear();
                    }
                    merged.content.addAll(cell.content);
                    merged.empty = false;
                }
                row.remove(i--);
            }
        }
        sel.setCaretPosition(rebuild(sel.getDocument(), table, grid).getElement(rowIndex).getElement(cellIndex).getStartOffset());
    }

    /**
     * Splits each selected cell into columns cells; the first keeps the content. If the cell
     * spans fewer grid columns, the cells over its column in the other rows span more.
     */
    public static void split(Selection sel, int columns) {
        Element table = getTable(sel);
        List<Row> grid = getGrid(sel, table, false);
        for (Row row : grid) {
            for (int i = 0; i < row.cells.size(); i++) {
                Cell cell = row.cells.get(i);
                if (!cell.selected) {
                    continue;
                }
                int column = 0;
                for (int j = 0; j < i; j++) {
                    column += row.cells.get(j).getSpan();
                }
                int span = cell.getSpan();
                int total = Math.max(columns, span);
                for (Row other : grid) {
                    int c = 0;
                    for (Cell o : other.cells) {
                        if (other != row && c <= column && column < c + o.getSpan()) {
                            o.setSpan(o.getSpan() + total - span);
                        }
                        c += o.getSpan();
                    }
                }
                int width = cell.getWidth();
                for (int k = columns - 1; k >= 0; k--) {
                    Cell part = k == 0 ? cell : newCell(sel.getDocument(), cell.attrs);
                    part.setSpan(k < columns - 1 ? total / columns : total - (columns - 1) * (total / columns));
                    part.setWidth(width * part.getSpan() / total);
                    if (k > 0) {
                        row.cells.add(i + 1, part);
                    }
                }
                i += columns - 1;
            }
        }
        int caret = sel.getSelectionStart();
        rebuild(sel.getDocument(), table, grid);
        sel.setCaretPosition(caret);
    }

    /** Sets an attribute of the selected cells, or of their rows; a null value removes it. */
    public static void setAttribute(Selection sel, boolean rows, Object key, Object value) {
        setAttribute(sel, getGrid(sel, getTable(sel), false), rows, key, value);
    }

    private static void setAttribute(Selection sel, List<Row> grid, boolean rows, Object key, Object value) {
        for (Row row : grid) {
            for (Cell cell : row.cells) {
                SimpleAttributeSet attrs = rows ? row.attrs : cell.attrs;
                if (cell.selected && value == null) {
                    attrs.removeAttribute(key);
                } else if (cell.selected) {
                    attrs.addAttribute(key, value);
                }
            }
        }
        rebuild(sel, getTable(sel), grid);
    }

    /**
     * Gives the grid columns of the selected cells the width (twips), or for 0 their mean width
     * (a selection in one cell means all columns). A cell is as wide as its columns.
     */
    public static void setColumnWidths(Selection sel, int width) {
        List<Row> grid = getGrid(sel, getTable(sel), width == 0);
        int columns = 0;
        for (Row row : grid) {
            int c = 0;
            for (Cell cell : row.cells) {
                c += cell.getSpan();
            }
            columns = Math.max(columns, c);
        }
        int[] widths = new int[columns];
        boolean[] chosen = new boolean[columns];
        for (Row row : grid) {
            int c = 0;
            for (Cell cell : row.cells) {
                for (int k = c; k < c + cell.getSpan(); k++) {
                    widths[k] = Math.max(widths[k], cell.getWidth() / cell.getSpan());
                    chosen[k] |= cell.selected;
                }
                c += cell.getSpan();
            }
        }
        int total = 0;
        int count = 0;
        for (int k = 0; k < columns; k++) {
            total += chosen[k] ? widths[k] : 0;
            count += chosen[k] ? 1 : 0;
        }
        for (Row row : grid) {
            int c = 0;
            for (Cell cell : row.cells) {
                int w = 0;
                for (int k = c; k < c + cell.getSpan(); k++) {
                    w += !chosen[k] ? widths[k] : width > 0 ? width : total / count;
                }
                cell.setWidth(w);
                c += cell.getSpan();
            }
        }
        rebuild(sel, getTable(sel), grid);
    }

    /** Gives the rows of the selected cells (all rows for one cell) the height of the highest. */
    static void equalizeHeights(Selection sel) {
        Element table = getTable(sel);
        List<Row> grid = getGrid(sel, table, true);
        int height = 0;
        for (int r = 0; r < grid.size(); r++) {
            for (Cell cell : grid.get(r).cells) {
                height = Math.max(height, cell.selected ? getHeight(sel, table.getElement(r)) : 0);
            }
        }
        setAttribute(sel, grid, true, ElementUtil.HEIGHT, Integer.valueOf(height));
    }

    /** The shown height of a row in twips. */
    private static int getHeight(Selection sel, Element row) {
        try {
            sel.modelToView(row.getStartOffset());
        } catch (LayoutException e) {
            return 0;
        }
        View v = sel.getUI().getRootView(sel);
        while (v.getElement() != row) {
            v = v.getView(v.getViewIndex(row.getStartOffset(), Position.Bias.Forward));
        }
        return Math.round(v.getPreferredSpan(View.Y_AXIS) * 20);
    }

    private static SimpleAttributeSet tag(XML.Tag tag) {
        SimpleAttributeSet a = new SimpleAttributeSet();
        a.addAttribute(ElementUtil.TAG, tag);
        return a;
    }

    /** A new cell with the attributes and an empty Normal paragraph. */
    private static Cell newCell(XMLDocument doc, AttributeSet attrs) {
        Cell cell = new Cell(attrs);
        SimpleAttributeSet paragraph = new SimpleAttributeSet();
        paragraph.setResolveParent(doc.getStyle(DocumentStyles.NORMAL));
        cell.content.add(new ElementSpec(paragraph, ElementSpec.StartTagType));
        cell.content.add(new ElementSpec(null, ElementSpec.ContentType, new char[] {'\n'}, 0, 1));
        cell.content.add(new ElementSpec(null, ElementSpec.EndTagType));
        return cell;
    }

    /**
     * The table's rows and cells, copied; selected are the cells the selection touches, or all
     * cells if all and it lies in one cell.
     */
    private static List<Row> getGrid(Selection sel, Element table, boolean all) {
        XMLDocument doc = sel.getDocument();
        List<Element> cells = getCells(doc, sel.getSelectionStart(), sel.getSelectionEnd());
        List<Row> grid = new ArrayList<Row>();
        for (int r = 0; r < table.getElementCount(); r++) {
            Element row = table.getElement(r);
            grid.add(new Row(row.getAttributes().copyAttributes()));
            for (int c = 0; c < row.getElementCount(); c++) {
                Element e = row.getElement(c);
                Cell cell = new Cell(e.getAttributes().copyAttributes());
                cell.selected = cells.contains(e) || all && cells.size() < 2;
                cell.empty = e.getEndOffset() - e.getStartOffset() == 1;
                for (int i = 0; i < e.getElementCount(); i++) {
                    copy(doc, e.getElement(i), cell.content);
                }
                grid.get(r).cells.add(cell);
            }
        }
        return grid;
    }

    private static void copy(XMLDocument doc, Element e, List<ElementSpec> specs) {
        AttributeSet attrs = e.getAttributes().copyAttributes();
        if (e.isLeaf()) {
            int p0 = e.getStartOffset();
            int length = e.getEndOffset() - p0;
            try {
                specs.add(new ElementSpec(attrs, ElementSpec.ContentType, doc.getText(p0, length).toCharArray(), 0, length));
            } catch (BadLocationException ex) {
                throw new IllegalStateException(ex);
            }
            return;
        }
        specs.add(new ElementSpec(attrs, ElementSpec.StartTagType));
        for (int i = 0; i < e.getElementCount(); i++) {
            copy(doc, e.getElement(i), specs);
        }
        specs.add(new ElementSpec(null, ElementSpec.EndTagType));
    }

    /** Rebuilds and selects again what was selected (the text is the same). */
    private static void rebuild(Selection sel, Element table, List<Row> grid) {
        int mark = sel.getCaret().getMark();
        int dot = sel.getCaret().getDot();
        rebuild(sel.getDocument(), table, grid);
        sel.setCaretPosition(mark);
        sel.moveCaretPosition(dot);
    }

    /** Replaces the table by one built from the grid, as one undoable edit; returns the new table. */
    static Element rebuild(XMLDocument doc, Element table, List<Row> grid) {
        int start = table.getStartOffset();
        AttributeSet attrs = table.getAttributes().copyAttributes();
        doc.beginEdit(start);
        try {
            doc.removeElement(table);
            doc.insert(start, specs(doc, start, attrs, grid));
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            doc.endEdit();
        }
        return doc.getElement(start, XML.Tag.TABLE);
    }

    /** Specs that insert the table at start: out of the paragraph (story, table) before it, then the table. */
    private static ElementSpec[] specs(XMLDocument doc, int start, AttributeSet attrs, List<Row> grid) {
        List<ElementSpec> specs = new ArrayList<ElementSpec>();
        specs.add(new ElementSpec(null, ElementSpec.EndTagType));
        javax.swing.text.Element e = doc.getParagraphElement(Math.max(0, start - 1)).getParentElement();
        for (; start > 0 && e != doc.getDefaultRootElement(); e = e.getParentElement()) {
            specs.add(new ElementSpec(null, ElementSpec.EndTagType));
        }
        specs.add(new ElementSpec(attrs, ElementSpec.StartTagType));
        for (Row row : grid) {
            specs.add(new ElementSpec(row.attrs, ElementSpec.StartTagType));
            for (Cell cell : row.cells) {
                specs.add(new ElementSpec(cell.attrs, ElementSpec.StartTagType));
                specs.addAll(cell.content);
                specs.add(new ElementSpec(null, ElementSpec.EndTagType));
            }
            specs.add(new ElementSpec(null, ElementSpec.EndTagType));
        }
        specs.add(new ElementSpec(null, ElementSpec.EndTagType));
        return specs.toArray(new ElementSpec[specs.size()]);
    }
}
