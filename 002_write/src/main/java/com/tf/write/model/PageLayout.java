package com.tf.write.model;

import com.tf.write.model.view5.PageView;

import javax.swing.text.View;

/**
 * The pages of one editor: where the header and footer stories and the notes are, how many
 * pages the text fills (a page break starts a new page) and the scale print preview uses.
 */
public class PageLayout {

    private final Selection selection;
    private float savedScale = -1;

    PageLayout(Selection selection) {
        this.selection = selection;
    }

    /** The start of the header story, or -1 if there is none. */
    public int getHeaderOffset() {
        Element header = selection.getDocument().getStory(XML.Tag.HEADER);
        return header == null ? -1 : header.getStartOffset();
    }

    /** The start of the footer story, or -1 if there is none. */
    public int getFooterOffset() {
        Element footer = selection.getDocument().getStory(XML.Tag.FOOTER);
        return footer == null ? -1 : footer.getStartOffset();
    }

    public boolean hasFootnotes() {
        return selection.getDocument().getStory(XML.Tag.FOOTNOTES) != null;
    }

    public boolean hasEndnotes() {
        return selection.getDocument().getStory(XML.Tag.ENDNOTES) != null;
    }

    /** The text of the footnote of the first reference at or after offset (else the last one); -1 if none. */
    public int getFootnoteOffset(int offset) {
        return getNoteOffset(XML.Tag.FOOTNOTES, offset);
    }

    /** The text of the endnote of the first reference at or after offset (else the last one); -1 if none. */
    public int getEndnoteOffset(int offset) {
        return getNoteOffset(XML.Tag.ENDNOTES, offset);
    }

    private int getNoteOffset(XML.Tag tag, int offset) {
        XMLDocument doc = selection.getDocument();
        Element story = doc.getStory(tag);
        if (story == null) {
            return -1;
        }
        Element note = story.getElement(story.getElementCount() - 1);
        for (int i = story.getElementCount() - 1; i >= 0; i--) {
            if (doc.getReference(story.getElement(i).getAttributes().getAttribute(ElementUtil.NOTE_ID)) >= offset) {
                note = story.getElement(i);
            }
        }
        javax.swing.text.Element mark = doc.getCharacterElement(note.getStartOffset());
        int text = mark.getAttributes().isDefined(ElementUtil.NOTE_REF) ? mark.getEndOffset() + 1
            : note.getStartOffset();
        return Math.min(text, note.getEndOffset() - 1);
    }

    public int getPageCount() {
        PageView view = getPageView();
        return view == null ? 1 : view.getPageCount();
    }

    /** The 1-based page the offset is on. */
    public int getPageOf(int offset) {
        PageView view = getPageView();
        if (view == null) {
            return 1;
        }
        selection.getDocument().readLock();
        try {
            return view.getPageOf(offset);
        } finally {
            selection.getDocument().readUnlock();
        }
    }

    /**
     * Entering preview: remembers the scale and the view mode (for ElementUtil.getViewMode) and
     * returns the scale that fits a whole page.
     * Leaving: returns the remembered scale. -1 if there is nothing to return.
     */
    public float getPreviewScale(boolean entering) {
        PageView view = getPageView();
        if (entering) {
            if (view == null) {
                return -1;
            }
            savedScale = view.getZoom();
            Object mode = selection.getDocument().getProperty(ElementUtil.VIEW_MODE);
            if (!Integer.valueOf(0).equals(mode)) {
                selection.getDocument().putProperty(ElementUtil.PREVIEW_VIEW_MODE, mode);
            }
            return view.getFitPageScale();
        }
        float scale = savedScale;
        savedScale = -1;
        return scale;
    }

    private PageView getPageView() {
        View root = selection.getUI().getRootView(selection);
        View view = root.getViewCount() > 0 ? root.getView(0) : null;
        return view instanceof PageView ? (PageView) view : null;
    }
}
