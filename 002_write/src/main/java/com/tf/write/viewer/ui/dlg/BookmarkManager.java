package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.Attributes;
import com.tf.write.model.Element;
import com.tf.write.model.ElementIterator;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bookmarks of a document. A bookmark is two hidden mark characters carrying its name, at
 * its start and at its end; the marks are read anew on every call.
 */
public class BookmarkManager {

    private static final String MARK = "\u200B";

    private final XMLDocument doc;

    public BookmarkManager(XMLDocument doc) {
        this.doc = doc;
    }

    private List<Bookmark> scan() {
        Map<String, int[]> marks = new LinkedHashMap<String, int[]>();
        ElementIterator it = doc.iterator(XML.Tag.CHARACTER_RUN);
        while (it.hasNext()) {
            Element run = it.next();
            String name = (String) run.getAttributes().getAttribute(ElementUtil.BOOKMARK);
            for (int i = run.getStartOffset(); name != null && i < run.getEndOffset(); i++) {
                int[] m = marks.get(name);
                if (m == null) {
                    marks.put(name, new int[] {i, i + 1});
                } else {
                    m[1] = i + 1;
                }
            }
        }
        List<Bookmark> list = new ArrayList<Bookmark>();
        for (Map.Entry<String, int[]> e : marks.entrySet()) {
            list.add(new Bookmark(e.getKey(), e.getValue()[0], e.getValue()[1]));
        }
        return list;
    }

    public Bookmark findBookmark(String name) {
        for (Bookmark b : scan()) {
            if (b.getName().equals(name)) {
                return b;
            }
        }
        return null;
    }

    public boolean contains(String name) {
        return findBookmark(name) != null;
    }

    /**
     * @param order  0 by name, else by place
     * @param hidden whether to list the hidden bookmarks too (names starting with "_")
     */
    public Object[] getBookmarks(int order, boolean hidden) {
        List<Bookmark> list = new ArrayList<Bookmark>();
        for (Bookmark b : scan()) {
            if (hidden || !b.getName().startsWith("_")) {
                list.add(b);
            }
        }
        if (order == 0) {
            Collections.sort(list, new Comparator<Bookmark>() {
                public int compare(Bookmark a, Bookmark b) {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
        }
        return list.toArray();
    }

    /** Marks the range [start, end) of the selection's document as the bookmark. */
    public void addBookmark(Selection selection, String name, int start, int end) {
        Attributes a = new Attributes();
        a.addAttribute(ElementUtil.BOOKMARK, name);
        ElementUtil.setHidden(a, true);
        try {
            selection.getDocument().insertString(end, MARK, a);
            selection.getDocument().insertString(start, MARK, a);
        } catch (LayoutException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
