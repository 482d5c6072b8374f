package com.tf.write.model;

import com.tf.drawing.undo.DrawingUndoManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.html.HTML;
import javax.swing.undo.CompoundEdit;

/**
 * The Write document. Its root section holds the body paragraphs and tables from offset 0, the
 * FOOTNOTES and ENDNOTES stories (made by the first note), the HEADER and the FOOTER story; a removal
 * never joins two of these. Every edit goes to the document's undo
 * manager, between beginEdit and endEdit as one step, except while the document is active
 * (being loaded).
 */
public class XMLDocument extends DefaultStyledDocument {

    private static final long serialVersionUID = 1L;

    public static final char[] FIELD_BEGIN = {'\u0013'};
    public static final char[] FIELD_SEPARATOR = {'\u0014'};
    public static final char[] FIELD_END = {'\u0015'};

    private transient DrawingUndoManager undoManager;
    private transient CompoundEdit edit;
    private transient int editDepth;
    private transient boolean active;

    /** Whether the document being made gets stories; read by createDefaultRoot. */
    private static final ThreadLocal<Boolean> STORIES = new ThreadLocal<Boolean>();

    static {
        // the span of a merged table cell; lets save and load handle that key
        StyleContext.registerStaticAttributeKey(HTML.Attribute.COLSPAN);
    }

    /** A new document: one body paragraph, header story, footer story. */
    public XMLDocument() {
        this(true);
    }

    /** @param stories false for a body-only document (the text of a text box) */
    public XMLDocument(boolean stories) {
        super(createStyles(stories));
        undoManager = new DrawingUndoManager();
    }

    private static DocumentStyles createStyles(boolean stories) {
        STORIES.set(Boolean.valueOf(stories));
        return new DocumentStyles();
    }

    /** The root section with one body paragraph, then a header and a footer story. */
    protected AbstractElement createDefaultRoot() {
        boolean stories = !Boolean.FALSE.equals(STORIES.get());
        STORIES.remove();
        writeLock();
        try {
            Style normal = getStyle(DocumentStyles.NORMAL);
            Branch root = new Branch(null, null);
            if (!stories) {
                root.replace(0, 0, new javax.swing.text.Element[] {paragraph(root, 0, normal)});
                return root;
            }
            getContent().insertString(0, "\n\n");
            root.replace(0, 0, new javax.swing.text.Element[] {
                paragraph(root, 0, normal), story(root, XML.Tag.HEADER, 1, normal),
                story(root, XML.Tag.FOOTER, 2, normal)});
            return root;
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            writeUnlock();
        }
    }

    private Branch story(Branch root, XML.Tag tag, int offset, Style normal) {
        SimpleAttributeSet a = new SimpleAttributeSet();
        a.addAttribute(ElementUtil.TAG, tag);
        Branch story = new Branch(root, a);
        story.replace(0, 0, new javax.swing.text.Element[] {paragraph(story, offset, normal)});
        return story;
    }

    private Branch paragraph(Branch parent, int offset, Style normal) {
        SimpleAttributeSet a = new SimpleAttributeSet();
        a.setResolveParent(normal);
        Branch paragraph = new Branch(parent, a);
        paragraph.replace(0, 0, new javax.swing.text.Element[] {
            new Leaf(paragraph, null, offset, offset + 1)});
        return paragraph;
    }

    protected javax.swing.text.Element createBranchElement(javax.swing.text.Element parent,
            AttributeSet a) {
        return new Branch(parent, a);
    }

    protected javax.swing.text.Element createLeafElement(javax.swing.text.Element parent,
            AttributeSet a, int p0, int p1) {
        return new Leaf(parent, a, p0, p1);
    }

    public Element getParagraphElement(int pos) {
        return (Element) super.getParagraphElement(pos);
    }

    public Element getCharacterElement(int pos) {
        return (Element) super.getCharacterElement(pos);
    }

    /** The deepest element with the tag that contains the offset, or null. */
    public Element getElement(int offset, XML.Tag tag) {
        Element found = null;
        javax.swing.text.Element e = getDefaultRootElement();
        while (e != null) {
            if (ElementUtil.getTag(e) == tag) {
                found = (Element) e;
            }
            e = e.isLeaf() ? null : e.getElement(e.getElementIndex(offset));
        }
        return found;
    }

    /** The story (HEADER, FOOTER, ...) at the top of the section, or null. */
    Element getStory(XML.Tag tag) {
        javax.swing.text.Element root = getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            if (root.getElement(i).getAttributes().isDefined(ElementUtil.TAG)
                    && ElementUtil.getTag(root.getElement(i)) == tag) {
                return (Element) root.getElement(i);
            }
        }
        return null;
    }

    /** The HEADER story if the offset is in it, else null. */
    public Element getHeader(int offset) {
        return getElement(offset, XML.Tag.HEADER);
    }

    /** The HEADER or FOOTER story the offset is in, or null. */
    public Element getHeaderFooter(int offset) {
        Element header = getHeader(offset);
        return header != null ? header : getElement(offset, XML.Tag.FOOTER);
    }

    /** The footnote the offset is in, or null. */
    public Note getFootnote(int offset) {
        return getNote(offset, XML.Tag.FOOTNOTES);
    }

    /** The endnote the offset is in, or null. */
    public Note getEndnote(int offset) {
        return getNote(offset, XML.Tag.ENDNOTES);
    }

    private Note getNote(int offset, XML.Tag story) {
        Element note = getElement(offset, XML.Tag.NOTE);
        return note != null && getElement(offset, story) != null ? new Note(note) : null;
    }

    /** The start of the reference mark of the note with the id, or -1. */
    int getReference(Object id) {
        readLock();
        try {
            return findReference(getDefaultRootElement(), id);
        } finally {
            readUnlock();
        }
    }

    private static int findReference(javax.swing.text.Element e, Object id) {
        XML.Tag tag = ElementUtil.getTag(e);
        if (tag == XML.Tag.FOOTNOTES || tag == XML.Tag.ENDNOTES) {
            return -1;
        }
        if (e.isLeaf()) {
            return id.equals(e.getAttributes().getAttribute(ElementUtil.NOTE_REF)) ? e.getStartOffset() : -1;
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            int ref = findReference(e.getElement(i), id);
            if (ref >= 0) {
                return ref;
            }
        }
        return -1;
    }

    /**
     * Inserts a footnote (or endnote) with its reference mark at offset, as one undo step: the
     * note, a paragraph that starts with the same mark, goes into the FOOTNOTES (ENDNOTES)
     * story, which the first note makes; notes keep the order of their references and are
     * numbered from 1 in it.
     *
     * @return the offset of the note's text, or -1 in a document without stories
     */
    public int insertNote(int offset, boolean footnote) throws BadLocationException {
        XML.Tag tag = footnote ? XML.Tag.FOOTNOTES : XML.Tag.ENDNOTES;
        if (getStory(XML.Tag.FOOTER) == null) {
            return -1;
        }
        int id = 1;
        for (ElementIterator it = iterator(XML.Tag.NOTE); it.hasNext();) {
            id = Math.max(id, ((Integer) it.next().getAttributes().getAttribute(ElementUtil.NOTE_ID)) + 1);
        }
        SimpleAttributeSet mark = new SimpleAttributeSet();
        mark.addAttribute(ElementUtil.NOTE_REF, Integer.valueOf(id));
        javax.swing.text.StyleConstants.setSuperscript(mark, true);
        beginEdit(offset);
        try {
            insertString(offset, "0", mark);
            addNote(tag, Integer.valueOf(id), offset, mark);
            Element story = getStory(tag);
            Element note = null;
            for (int k = 0; k < story.getElementCount(); k++) {
                Element n = story.getElement(k);
                setMark(n.getStartOffset(), String.valueOf(k + 1));
                int ref = getReference(n.getAttributes().getAttribute(ElementUtil.NOTE_ID));
                if (ref >= 0) {
                    setMark(ref, String.valueOf(k + 1));
                }
                if (mark.getAttribute(ElementUtil.NOTE_REF).equals(n.getAttributes().getAttribute(ElementUtil.NOTE_ID))) {
                    note = n;
                }
            }
            return getCharacterElement(note.getStartOffset()).getEndOffset() + 1;
        } finally {
            endEdit();
        }
    }

    /** Makes the mark (a run with NOTE_REF) at start show the number n. */
    private void setMark(int start, String n) throws BadLocationException {
        javax.swing.text.Element run = getCharacterElement(start);
        int length = run.getEndOffset() - start;
        if (run.getAttributes().isDefined(ElementUtil.NOTE_REF) && !n.equals(getText(start, length))) {
            insertString(start, n, run.getAttributes().copyAttributes());
            remove(start + n.length(), length);
        }
    }

    /** Adds the NOTE (mark, space, line end) of a reference at ref to the story, made if missing. */
    private void addNote(XML.Tag tag, Integer id, int ref, AttributeSet mark) throws BadLocationException {
        writeLock();
        try {
            Branch root = (Branch) getDefaultRootElement();
            Element story = getStory(tag);
            Branch parent = story == null ? root : (Branch) story;
            int index = 0;
            if (story == null) {
                Element next = getStory(tag == XML.Tag.FOOTNOTES && getStory(XML.Tag.ENDNOTES) != null
                    ? XML.Tag.ENDNOTES : XML.Tag.HEADER);
                index = root.getElementIndex(next.getStartOffset());
            } else {
                while (index < story.getElementCount()
                        && getReference(story.getElement(index).getAttributes().getAttribute(ElementUtil.NOTE_ID)) < ref) {
                    index++;
                }
            }
            int offset = index < parent.getElementCount() ? parent.getElement(index).getStartOffset()
                : parent.getEndOffset();
            String text = "0 \n";
            javax.swing.text.Element before = getCharacterElement(offset - 1);
            DefaultDocumentEvent e = new DefaultDocumentEvent(offset, text.length(), DocumentEvent.EventType.INSERT);
            e.addEdit(getContent().insertString(offset, text));
            Branch p = (Branch) before.getParentElement();
            int i = p.getElementIndex(before.getStartOffset());
            javax.swing.text.Element[] cut = {new Leaf(p, before.getAttributes(), before.getStartOffset(), offset)};
            p.replace(i, 1, cut);
            e.addEdit(new ElementEdit(p, i, new javax.swing.text.Element[] {before}, cut));
            SimpleAttributeSet a = new SimpleAttributeSet();
            a.addAttribute(ElementUtil.TAG, tag);
            Branch top = story == null ? new Branch(parent, a) : null;
            a = new SimpleAttributeSet();
            a.addAttribute(ElementUtil.TAG, XML.Tag.NOTE);
            a.addAttribute(ElementUtil.NOTE_ID, id);
            Branch note = new Branch(top != null ? top : parent, a);
            Branch paragraph = paragraph(note, offset, getStyle(DocumentStyles.NORMAL));
            paragraph.replace(0, 1, new javax.swing.text.Element[] {new Leaf(paragraph, mark, offset, offset + 1),
                new Leaf(paragraph, null, offset + 1, offset + text.length())});
            note.replace(0, 0, new javax.swing.text.Element[] {paragraph});
            Branch added = note;
            if (top != null) {
                top.replace(0, 0, new javax.swing.text.Element[] {note});
                added = top;
            }
            parent.replace(index, 0, new javax.swing.text.Element[] {added});
            e.addEdit(new ElementEdit(parent, index, new javax.swing.text.Element[0],
                new javax.swing.text.Element[] {added}));
            e.end();
            fireInsertUpdate(e);
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        } finally {
            writeUnlock();
        }
    }

    /** The elements with the tag, in document order. */
    public ElementIterator iterator(XML.Tag tag) {
        List<Element> list = new ArrayList<Element>();
        readLock();
        try {
            collect(getDefaultRootElement(), tag, list);
        } finally {
            readUnlock();
        }
        return new ElementIterator(list);
    }

    private static void collect(javax.swing.text.Element e, XML.Tag tag, List<Element> list) {
        if (ElementUtil.getTag(e) == tag) {
            list.add((Element) e);
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            collect(e.getElement(i), tag, list);
        }
    }

    public void insertString(int offs, String str, AttributeSet a) throws LayoutException {
        try {
            super.insertString(offs, str, a);
        } catch (BadLocationException e) {
            throw LayoutException.wrap(e);
        }
    }

    public Position createPosition(int offs) throws LayoutException {
        try {
            return super.createPosition(offs);
        } catch (BadLocationException e) {
            throw LayoutException.wrap(e);
        }
    }

    /**
     * Removes text, but stops before a line end that separates two stories (a table counts as
     * one), and in a table removes only inside each cell, keeping the line end that closes it.
     */
    public void remove(int offs, int len) throws BadLocationException {
        javax.swing.text.Element root = getDefaultRootElement();
        for (int i = 0; i + 1 < root.getElementCount(); i++) {
            int boundary = root.getElement(i).getEndOffset() - 1;
            if (boundary >= offs && boundary < offs + len
                    && (isStory(root.getElement(i)) || isStory(root.getElement(i + 1)))) {
                len = boundary - offs;
                break;
            }
        }
        List<Element> cells = len > 0 ? TableUtils.getCells(this, offs, offs + len) : new ArrayList<Element>();
        if (cells.size() > 1 || cells.size() == 1 && offs + len >= cells.get(0).getEndOffset()) {
            beginEdit(offs);
            try {
                for (int i = cells.size() - 1; i >= 0; i--) {
                    int p1 = Math.min(offs + len, cells.get(i).getEndOffset() - 1);
                    int p0 = Math.max(offs, cells.get(i).getStartOffset());
                    if (p1 > p0) {
                        super.remove(p0, p1 - p0);
                    }
                }
            } finally {
                endEdit();
            }
        } else if (len > 0) {
            super.remove(offs, len);
        }
    }

    /** Inserts elements; {@link TableUtils} builds tables with it. */
    protected void insert(int offset, ElementSpec[] data) throws BadLocationException {
        super.insert(offset, data);
    }

    private static boolean isStory(javax.swing.text.Element e) {
        return e.getAttributes().isDefined(ElementUtil.TAG);
    }

    /**
     * Sets character attributes as {@link #setCharacterAttributes} does, as one undo step. With
     * styleOverrides the runs first lose their own values of what the character style in s
     * defines, so that the style shows (a link looks like one whatever its runs carried).
     */
    public void applyCharacterAttributes(int offset, int length, AttributeSet s, boolean replace,
            boolean styleOverrides) {
        Object style = s.getAttribute(ElementUtil.STYLE);
        beginEdit(offset);
        try {
            for (int pos = offset; styleOverrides && style instanceof Style && pos < offset + length; ) {
                javax.swing.text.Element run = getCharacterElement(pos);
                int end = Math.min(run.getEndOffset(), offset + length);
                MutableAttributeSet a = new SimpleAttributeSet(run.getAttributes());
                a.removeAttributes(((Style) style).getAttributeNames());
                setCharacterAttributes(pos, end - pos, a, true);
                pos = end;
            }
            setCharacterAttributes(offset, length, s, replace);
        } finally {
            endEdit();
        }
    }

    /** Sets the attributes of every paragraph in the range, at any depth. */
    public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace) {
        writeLock();
        try {
            DefaultDocumentEvent changes = new DefaultDocumentEvent(offset, length,
                DocumentEvent.EventType.CHANGE);
            AttributeSet copy = s.copyAttributes();
            int pos = offset;
            do {
                javax.swing.text.Element paragraph = getParagraphElement(pos);
                MutableAttributeSet attr = (MutableAttributeSet) paragraph;
                changes.addEdit(new AttributeUndoableEdit(paragraph, copy, replace));
                if (replace) {
                    attr.removeAttributes(attr);
                }
                attr.addAttributes(s);
                pos = paragraph.getEndOffset();
            } while (pos < offset + length && pos <= getLength());
            changes.end();
            fireChangedUpdate(changes);
            fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
        } finally {
            writeUnlock();
        }
    }

    /** Sets attributes of the outermost rows or cells that start in the range. */
    public void applyElementAttributes(int offset, int length, AttributeSet s, boolean replace) {
        writeLock();
        try {
            DefaultDocumentEvent changes = new DefaultDocumentEvent(offset, length,
                DocumentEvent.EventType.CHANGE);
            apply(getDefaultRootElement(), offset, offset + length, s.copyAttributes(), replace,
                changes);
            changes.end();
            fireChangedUpdate(changes);
            fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
        } finally {
            writeUnlock();
        }
    }

    private void apply(javax.swing.text.Element e, int p0, int p1, AttributeSet s,
            boolean replace, DefaultDocumentEvent changes) {
        for (int i = 0; i < e.getElementCount(); i++) {
            javax.swing.text.Element c = e.getElement(i);
            if (c.getStartOffset() >= p1 || c.getEndOffset() <= p0) {
                continue;
            }
            XML.Tag tag = ElementUtil.getTag(c);
            if ((tag == XML.Tag.ROW || tag == XML.Tag.CELL) && c.getStartOffset() >= p0) {
                MutableAttributeSet attr = (MutableAttributeSet) c;
                changes.addEdit(new AttributeUndoableEdit(c, s, replace));
                if (replace) {
                    attr.removeAttributes(attr);
                }
                attr.addAttributes(s);
            } else if (!c.isLeaf()) {
                apply(c, p0, p1, s, replace, changes);
            }
        }
    }

    /** Starts collecting the following edits as one undo step; calls nest. */
    public void beginEdit(int offset) {
        if (editDepth++ == 0) {
            edit = new CompoundEdit();
        }
    }

    public void endEdit() {
        if (editDepth > 0 && --editDepth == 0) {
            CompoundEdit done = edit;
            edit = null;
            done.end();
            if (done.isSignificant()) {
                undoManager.addEdit(done);
            }
        }
    }

    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        if (!active && undoManager != null) {
            if (edit != null) {
                edit.addEdit(e.getEdit());
            } else {
                undoManager.addEdit(e.getEdit());
            }
        }
        super.fireUndoableEditUpdate(e);
    }

    public DrawingUndoManager getUndoManager() {
        return undoManager;
    }

    /** True while the document is being loaded: edits are not undoable and do not modify. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public DocumentStyles getFormats() {
        return (DocumentStyles) getAttributeContext();
    }

    /** The page width in twips. */
    public int getPageWidth() {
        return ElementUtil.getSectionInfo(getStyle(DocumentStyles.NORMAL)).getPageWidth();
    }

    /** Writes the document (elements, text, styles) as a serialized object. */
    public void save(OutputStream out) throws IOException {
        readLock();
        EventListenerList listeners = listenerList;
        listenerList = new EventListenerList();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(this);
            oos.flush();
        } finally {
            listenerList = listeners;
            readUnlock();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        undoManager = new DrawingUndoManager();
    }

    /** A branch element of the Write model. */
    public class Branch extends BranchElement implements Element, AttributeKey {

        private static final long serialVersionUID = 1L;

        public Branch(javax.swing.text.Element parent, AttributeSet a) {
            super(parent, a);
        }

        public AttributeKey getAttributes() {
            return this;
        }

        public Element getElement(int index) {
            return (Element) super.getElement(index);
        }

        public Element getParentElement() {
            return (Element) super.getParentElement();
        }

        public XML.Tag getTag() {
            return ElementUtil.getTag(this);
        }

        /** "section" for the root, the tag name for a story, else "paragraph". */
        public String getName() {
            if (getParentElement() == null) {
                return SectionElementName;
            }
            return isDefined(ElementUtil.TAG) ? getTag().name().toLowerCase() : super.getName();
        }
    }

    /** A leaf element (a run of characters) of the Write model. */
    public class Leaf extends LeafElement implements Element, AttributeKey {

        private static final long serialVersionUID = 1L;

        public Leaf(javax.swing.text.Element parent, AttributeSet a, int offs0, int offs1) {
            super(parent, a, offs0, offs1);
        }

        public AttributeKey getAttributes() {
            return this;
        }

        public Element getElement(int index) {
            return null;
        }

        public Element getParentElement() {
            return (Element) super.getParentElement();
        }

        public XML.Tag getTag() {
            return ElementUtil.getTag(this);
        }
    }
}
