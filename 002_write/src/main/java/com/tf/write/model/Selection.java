package com.tf.write.model;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.ShapeComponent;
import com.tf.drawing.handler.DrawingSurface;
import com.tf.write.model.field.HyperlinkField;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.StyleContext;

/**
 * The editor of one document: a JTextPane on an {@link XMLDocument}, with the document's model
 * actions ({@link ModelActionMap}) as its action map and its drawings on a DrawingSurface.
 * A new Selection has its caret at the start of the body.
 */
public class Selection extends JTextPane implements DrawingHost {

    private final String encoding;
    private final DrawingSurface drawingSurface;
    private PageLayout pageLayout;
    private boolean previewMode;
    private String lastInsertCommand;

    public Selection() {
        this(null);
    }

    /** @param encoding the character set of the text file shown, or null */
    public Selection(String encoding) {
        this.encoding = encoding;
        ModelActionMap model = new ModelActionMap(true);
        model.setParent(getActionMap());
        setActionMap(model);
        model.attach(this);
        InputMap keys = getInputMap();
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), "Undo");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK), "Redo");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK), "InsertFootnote");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK), "InsertEndnote");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), "Numbering");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK), "InsertTable");
        drawingSurface = new DrawingSurface(this);
    }

    protected EditorKit createDefaultEditorKit() {
        return new WriteEditorKit();
    }

    public XMLDocument getDocument() {
        return (XMLDocument) super.getDocument();
    }

    /**
     * The font of the document's Normal style: the text pane UI copies the editor's font into
     * the default style, so the editor takes it from there.
     */
    public Font getFont() {
        Document doc = super.getDocument();
        return doc instanceof XMLDocument
            ? ((XMLDocument) doc).getFont(((XMLDocument) doc).getStyle(StyleContext.DEFAULT_STYLE))
            : super.getFont();
    }

    /**
     * The attributes of the first selected character; for a caret those of the character before
     * it, or after it at a paragraph start (as the text typed next gets them).
     */
    public javax.swing.text.AttributeSet getCharacterAttributes() {
        int p = getSelectionStart();
        boolean after = p != getSelectionEnd() || getDocument().getParagraphElement(p).getStartOffset() == p;
        return getDocument().getCharacterElement(after ? p : p - 1).getAttributes();
    }

    public String getEncoding() {
        return encoding;
    }

    public DrawingSurface getDrawingSurface() {
        return drawingSurface;
    }

    /** Paints the behind-text shapes; the page view calls it between the paper and the text. */
    public void paintBehindText(Graphics g) {
        if (drawingSurface != null) {
            drawingSurface.paintBehindText(g);
        }
    }

    public PageLayout getPageLayout() {
        if (pageLayout == null) {
            pageLayout = new PageLayout(this);
        }
        return pageLayout;
    }

    public Rectangle modelToView(int pos) throws LayoutException {
        try {
            return super.modelToView(pos);
        } catch (BadLocationException e) {
            throw LayoutException.wrap(e);
        }
    }

    /**
     * 0 caret in the body, 1 range in the body, 2 in one table cell, 3 in several cells of a
     * table, 4 footnote, 5 endnote, 6 text box, 8 header/footer, 9 inline drawing, 10 floating
     * shape.
     */
    public int getSelectionType() {
        int type = drawingSurface == null ? 0 : drawingSurface.getSelectionType();
        if (type != 0) {
            return type;
        }
        switch (getContentArea()) {
        case TEXT_BOX:
            return 6;
        case HEADER:
        case FOOTER:
            return 8;
        case FOOTNOTE:
            return 4;
        case ENDNOTE:
            return 5;
        default:
            if (TableUtils.isTableSelection(this)) {
                return TableUtils.getCells(getDocument(), getSelectionStart(), getSelectionEnd()).size() > 1 ? 3 : 2;
            }
            return getSelectionStart() == getSelectionEnd() ? 0 : 1;
        }
    }

    public boolean isDrawingSelected() {
        return drawingSurface.getSelectionType() != 0;
    }

    /** The hyperlink field the selection starts in, or null. */
    public HyperlinkField getCurrentField() {
        return HyperlinkField.find(this);
    }

    /** The story the caret is in. */
    public ContentType getContentArea() {
        if (getParent() instanceof ShapeComponent) {
            return ContentType.TEXT_BOX;
        }
        javax.swing.text.Element root = getDocument().getDefaultRootElement();
        javax.swing.text.Element story = root.getElement(root.getElementIndex(getCaretPosition()));
        if (!story.getAttributes().isDefined(ElementUtil.TAG)) {
            return ContentType.MAIN_DOCUMENT;
        }
        switch (ElementUtil.getTag(story)) {
        case HEADER:
            return ContentType.HEADER;
        case FOOTER:
            return ContentType.FOOTER;
        case FOOTNOTES:
            return ContentType.FOOTNOTE;
        case ENDNOTES:
            return ContentType.ENDNOTE;
        default:
            return ContentType.MAIN_DOCUMENT;
        }
    }

    /**
     * The selected ranges: null for a caret, the part in each cell for a selection across
     * table cells, else the range [start, end).
     */
    public TableCellRange[] getCellRanges() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start == end) {
            return null;
        }
        List<Element> cells = TableUtils.getCells(getDocument(), start, end);
        if (cells.size() < 2) {
            return new TableCellRange[] {new TableCellRange(start, end)};
        }
        TableCellRange[] ranges = new TableCellRange[cells.size()];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = new TableCellRange(Math.max(start, cells.get(i).getStartOffset()),
                Math.min(end, cells.get(i).getEndOffset()));
        }
        return ranges;
    }

    /** Selects from the first range's start to the last range's end. */
    public void setCellRanges(TableCellRange[] ranges) throws LayoutException {
        int start = ranges[0].getStart();
        int end = ranges[ranges.length - 1].getEnd();
        if (start < 0 || end > getDocument().getLength()) {
            throw new LayoutException("range outside the document", end);
        }
        select(start, end);
    }

    public boolean hasMultipleRanges() {
        TableCellRange[] ranges = getCellRanges();
        return ranges != null && ranges.length > 1;
    }

    public boolean isInTable() {
        return getDocument().getElement(getCaretPosition(), XML.Tag.TABLE) != null;
    }

    /** True if the caret's paragraph follows a table directly. */
    public boolean isAfterTable() {
        javax.swing.text.Element paragraph = getDocument().getParagraphElement(getCaretPosition());
        javax.swing.text.Element parent = paragraph.getParentElement();
        int index = parent.getElementIndex(paragraph.getStartOffset());
        return index > 0 && ElementUtil.getTag(parent.getElement(index - 1)) == XML.Tag.TABLE;
    }

    /** True if the selection lies in the cells of one table. */
    public boolean hasCellSelection() {
        return TableUtils.isTableSelection(this);
    }

    /** True if the selection covers several cells of one table row. */
    public boolean canMerge() {
        List<Element> cells = TableUtils.getCells(getDocument(), getSelectionStart(), getSelectionEnd());
        return hasCellSelection() && cells.size() > 1
            && cells.get(0).getParentElement() == cells.get(cells.size() - 1).getParentElement();
    }

    /** The vertical alignment of the caret's cell: 0 top, 1 center, 2 bottom (0 outside tables). */
    public int getVerticalAlignment() {
        Element cell = getDocument().getElement(getCaretPosition(), XML.Tag.CELL);
        return cell == null ? 0 : ElementUtil.getInt(cell.getAttributes(), ElementUtil.VALIGN);
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        repaint();
    }

    public String getLastInsertCommand() {
        return lastInsertCommand;
    }

    public void setLastInsertCommand(String command) {
        lastInsertCommand = command;
    }

    /** Releases the listeners this editor keeps on its document. */
    public void dispose() {
        ((ModelActionMap) getActionMap()).detach();
    }
}
