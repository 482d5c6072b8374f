package com.tf.write.model;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

/**
 * Lists: their definitions among the document's formats (styles named {@code \LIST\<id>}),
 * the numbers of their paragraphs and the restart of a list.
 */
public final class ListUtil {

    private static final String PREFIX = "\\LIST\\";

    private ListUtil() {
    }

    /** The definition of the list, or null if there is none. */
    public static ListDefinition findList(FormatSnapshot formats, int listId) {
        Style entry = formats.getStyle(PREFIX + listId);
        return entry == null ? null : (ListDefinition) entry.getAttribute(ElementUtil.LIST_DEFINITION);
    }

    public static ListDefinition findListOf(FormatSnapshot formats, ListInfo info) {
        return findList(formats, info.getListId());
    }

    /** Adds the definition as a new list and returns its id. */
    public static int addNum(XMLDocument doc, FormatSnapshot formats, ListDefinition definition) {
        int id = 1;
        for (Enumeration<?> e = formats.getStyleNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (name.startsWith(PREFIX)) {
                id = Math.max(id, Integer.parseInt(name.substring(PREFIX.length())) + 1);
            }
        }
        formats.addStyle(PREFIX + id, null).addAttribute(ElementUtil.LIST_DEFINITION, definition);
        return id;
    }

    public static ListDefinition copyAbstractNum(ListDefinition definition) {
        return new ListDefinition(definition.getLevels());
    }

    /** Makes the levels the new levels of the list definition kept in entry. */
    public static void storeLevels(FormatSnapshot formats, Style entry, ListLevel[] levels) {
        entry.addAttribute(ElementUtil.LIST_DEFINITION, new ListDefinition(levels));
    }

    /** True if only level 0 is defined. */
    public static boolean isFlatList(ListDefinition definition) {
        for (int i = 1; i < 9; i++) {
            if (definition.getLevelInfo(i) != null) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasLevel(int levelFlags, int level) {
        return (levelFlags & (1 << level)) != 0;
    }

    /** Moves the list info up to the nearest level the definition has. */
    public static void applyLevel(ListDefinition definition, ListInfo info) {
        while (info.getLevel() > 0 && definition.getLevelInfo(info.getLevel()) == null) {
            info.setLevel(info.getLevel() - 1);
        }
    }

    public static boolean containsId(Vector ids, int listId) {
        return ids.contains(Integer.valueOf(listId));
    }

    /** The paragraph before the one the selection starts in, or null. */
    public static Element getPreviousParagraph(Selection s) {
        int start = s.getDocument().getParagraphElement(s.getSelectionStart()).getStartOffset();
        return start == 0 ? null : s.getDocument().getParagraphElement(start - 1);
    }

    /** True if every paragraph in the ranges (or in [start, end)) is in a list. */
    public static boolean isAllListItems(XMLDocument doc, int start, int end, TableCellRange[] ranges) {
        if (ranges == null) {
            ranges = new TableCellRange[] {new TableCellRange(start, end)};
        }
        for (int i = 0; i < ranges.length; i++) {
            int pos = ranges[i].getStart();
            do {
                Element p = doc.getParagraphElement(pos);
                if (!ElementUtil.isListParagraph(p.getAttributes())) {
                    return false;
                }
                pos = p.getEndOffset();
            } while (pos < ranges[i].getEnd());
        }
        return true;
    }

    /** The list info of the first list paragraph among count paragraphs from offset, or null. */
    public static ListInfo getListInfoAt(XMLDocument doc, int offset, int count) {
        for (int i = 0; i < count && offset <= doc.getLength(); i++) {
            Element p = doc.getParagraphElement(offset);
            ListInfo info = ElementUtil.getListInfo(p.getAttributes(), doc.getFormats());
            if (info != null) {
                return info;
            }
            offset = p.getEndOffset();
        }
        return null;
    }

    /**
     * Sets the list info of the paragraphs of the lists again, from the paragraph at offset to
     * the end, with their current numbers, so that their views show them.
     */
    public static void refreshLists(XMLDocument doc, int offset, int[] listIds) {
        for (int pos = doc.getParagraphElement(offset).getStartOffset(); pos < doc.getLength();) {
            Element p = doc.getParagraphElement(pos);
            ListInfo info = ElementUtil.getListInfo(p.getAttributes(), doc.getFormats());
            for (int i = 0; info != null && i < listIds.length; i++) {
                if (info.getListId() == listIds[i]) {
                    Attributes a = new Attributes();
                    ElementUtil.setListInfo(a, info);
                    doc.setParagraphAttributes(p.getStartOffset(), 1, a, false);
                }
            }
            pos = p.getEndOffset();
        }
    }

    public static void renumber(int offset, int listId, XMLDocument doc) {
        refreshLists(doc, offset, new int[] {listId});
    }

    /** The first paragraph of the list on the level from offset on, or null. */
    public static Element findListStart(XMLDocument doc, int listId, int level, int offset) {
        for (int pos = offset; pos < doc.getLength();) {
            Element p = doc.getParagraphElement(pos);
            ListInfo info = ElementUtil.getListInfo(p.getAttributes(), doc.getFormats());
            if (info != null && info.getListId() == listId && info.getLevel() == level) {
                return p;
            }
            pos = p.getEndOffset();
        }
        return null;
    }

    /**
     * Moves start and the following paragraphs of its list to the list newId, up to the first
     * one on a level above level.
     */
    public static void restartAt(XMLDocument doc, Element start, int newId, int level) {
        int oldId = ElementUtil.getListInfo(start.getAttributes(), doc.getFormats()).getListId();
        for (int pos = start.getStartOffset(); pos < doc.getLength();) {
            Element p = doc.getParagraphElement(pos);
            ListInfo info = ElementUtil.getListInfo(p.getAttributes(), doc.getFormats());
            if (info != null && info.getListId() == oldId) {
                if (info.getLevel() < level) {
                    break;
                }
                ListInfo moved = new ListInfo(newId, info.getLevel());
                Attributes a = new Attributes();
                ElementUtil.setListInfo(a, moved);
                doc.setParagraphAttributes(p.getStartOffset(), 1, a, false);
            }
            pos = p.getEndOffset();
        }
    }

    /** Keeps the old and the new list id on the paragraph where the list was restarted. */
    public static void storeRestartInfo(XMLDocument doc, int offset, int[] listIds) {
        Attributes a = new Attributes();
        a.addAttribute(ElementUtil.LIST_RESTART, listIds);
        doc.setParagraphAttributes(offset, 1, a, false);
    }

    /** The label of a list paragraph, e.g. "2.", or null for another paragraph. */
    public static String getLabel(javax.swing.text.Element paragraph) {
        XMLDocument doc = (XMLDocument) paragraph.getDocument();
        ListInfo info = ElementUtil.getListInfo(paragraph.getAttributes(), doc.getFormats());
        ListLevel level = info == null ? null : findListOf(doc.getFormats(), info).getLevelInfo(info.getLevel());
        return level == null ? null : level.getLabel(info.getNumber(info.getLevel()) + 1);
    }

    /**
     * Fills in the number on its level and the level flags of info, the list info of the
     * paragraph: the number counts the earlier paragraphs of the list on that level after the
     * last one on a higher level.
     */
    static void count(javax.swing.text.Element paragraph, ListInfo info) {
        StyledDocument doc = (StyledDocument) paragraph.getDocument();
        int n = 0;
        boolean first = true;
        for (int pos = paragraph.getStartOffset() - 1; pos >= 0;) {
            javax.swing.text.Element p = doc.getParagraphElement(pos);
            Object o = p.getAttributes().getAttribute(ElementUtil.LIST_INFO);
            if (o instanceof ListInfo && ((ListInfo) o).getListId() == info.getListId()) {
                first = false;
                if (((ListInfo) o).getLevel() < info.getLevel()) {
                    break;
                }
                n += ((ListInfo) o).getLevel() == info.getLevel() ? 1 : 0;
            }
            pos = p.getStartOffset() - 1;
        }
        info.setNumber(info.getLevel(), n);
        info.setLevelFlags(first ? 1 << info.getLevel() : 0);
    }
}
