package com.tf.write.model;

import com.tf.drawing.DrawingShape;
import com.tf.write.viewer.ui.control.ruler.TabStops;

import java.util.Dictionary;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * The attribute keys of the Write model and static access to their values. Sizes use the
 * units of the file format: font sizes in half-points, indents and spacing in twips.
 */
public final class ElementUtil {

    /** The element's tag (an {@link XML.Tag}); read from the element's own attributes only. */
    public static final String TAG = "w:tag";
    /** The paragraph's logical style, or the character style of a run. */
    public static final Object STYLE = StyleConstants.ResolveAttribute;
    /** The page size and margins ({@link SectionInfo}), kept on the Normal style. */
    public static final String SECTION_INFO = "w:sectPr";
    public static final String DOUBLE_UNDERLINE = "w:dblUnderline";
    public static final String LINE_SPACING_UNIT = "w:lineRule";
    /** Boolean.TRUE: the run takes no space and is not painted. */
    public static final String HIDDEN = "w:vanish";
    /** The DrawingShape anchored on a character. */
    public static final String SHAPE = "w:shape";
    /** The {@link ListInfo} of a list paragraph. */
    public static final String LIST_INFO = "w:numPr";
    /** The {@link ListDefinition} kept in a list's format entry. */
    public static final String LIST_DEFINITION = "w:abstractNum";
    /** The tab position (twips) after the label of a list paragraph. */
    public static final String LIST_TAB = "w:listTab";
    /** The old and the new list id (int[]) on the paragraph where a list was restarted. */
    public static final String LIST_RESTART = "w:numRestart";
    /** Boolean.TRUE on a page break: a paragraph after which a new page starts. */
    public static final String PAGE_BREAK = "w:pageBreak";
    /** The lines (Integer) a drop cap spans, on the first character of its paragraph. */
    public static final String DROP_CAP = "w:dropCap";
    /** The id (Integer) of a note, on its NOTE element. */
    public static final String NOTE_ID = "w:noteId";
    /** The id (Integer) of a note, on its reference mark and on the mark at the note's start. */
    public static final String NOTE_REF = "w:noteRef";
    /** Document property: the view mode (Integer) to return to when the print preview closes. */
    public static final String PREVIEW_VIEW_MODE = "w:previewView";
    /**
     * Document property: the view mode (Integer; 10 normal, 11 print layout, 12 web, 13 JS,
     * 0 preview; absent = 10). After changing it, revalidate and repaint the Selection.
     */
    public static final String VIEW_MODE = "w:view";
    /** Document property: the zoom as a Float fraction (absent = 1.0); see VIEW_MODE. */
    public static final String ZOOM = "w:zoom";
    /** The {@link FieldChar} of a field's begin, separator or end character. */
    public static final String FIELD_CHAR = "w:fldChar";
    /** Boolean.TRUE on the runs of a field's code (and its begin and end characters). */
    public static final String FIELD_CODE = "w:instrText";
    /** Boolean.TRUE on every run of a field. */
    public static final String IN_FIELD = "w:inField";
    /** Boolean.TRUE on every run of a field that shows its code instead of its result. */
    public static final String SHOW_CODE = "w:fldShowCode";
    /** Boolean.TRUE on every run of a field that is not updated. */
    public static final String LOCKED = "w:fldLock";
    /** The type of a field element (Integer; 7 = HYPERLINK). */
    public static final String FIELD_TYPE = "w:fldType";
    /** The bookmark name on the two hidden characters that mark a bookmark's start and end. */
    public static final String BOOKMARK = "w:bookmark";
    /** Boolean.TRUE on a table's first row that repeats as a header. */
    public static final String REPEAT_HEADER = "w:tblHeader";
    /** The width (Integer, twips) of a table cell. */
    public static final String WIDTH = "w:tcW";
    /** The least height (Integer, twips) of a table row. */
    public static final String HEIGHT = "w:trHeight";
    /** The vertical alignment (Integer; 0 top, 1 center, 2 bottom) of a table cell. */
    public static final String VALIGN = "w:vAlign";

    private ElementUtil() {
    }

    static XML.Tag getTag(javax.swing.text.Element e) {
        AttributeSet a = e.getAttributes();
        if (a.isDefined(TAG)) {
            return (XML.Tag) a.getAttribute(TAG);
        }
        String name = e.getName();
        if (AbstractDocument.ParagraphElementName.equals(name)) {
            return XML.Tag.PARAGRAPH;
        }
        if (AbstractDocument.ContentElementName.equals(name)
                || StyleConstants.IconElementName.equals(name)
                || StyleConstants.ComponentElementName.equals(name)) {
            return XML.Tag.CHARACTER_RUN;
        }
        return null;
    }

    /** The font size in half-points. */
    public static int getFontSize(AttributeSet a) {
        return 2 * StyleConstants.getFontSize(a);
    }

    public static void setFontSize(MutableAttributeSet a, int halfPoints) {
        StyleConstants.setFontSize(a, halfPoints / 2);
    }

    /** The line spacing in twips; 240 is single spacing. */
    public static int getLineSpacing(AttributeSet a) {
        return Math.round(240 + 240 * StyleConstants.getLineSpacing(a));
    }

    public static void setLineSpacing(MutableAttributeSet a, int twips) {
        StyleConstants.setLineSpacing(a, (twips - 240) / 240f);
    }

    /** The unit of the line spacing; 0 = a multiple of single spacing. */
    public static int getLineSpacingUnit(AttributeSet a) {
        Object unit = a.getAttribute(LINE_SPACING_UNIT);
        return unit instanceof Integer ? ((Integer) unit).intValue() : 0;
    }

    public static SectionInfo getSectionInfo(AttributeSet a) {
        return (SectionInfo) a.getAttribute(SECTION_INFO);
    }

    public static boolean isHeadingStyle(Style style) {
        String name = style.getName();
        return name != null && name.startsWith("Heading");
    }

    /** Twips to pixels at 72 pixels an inch, the scale of the text views. */
    public static int toPixels(int twips) {
        return Math.round(twips / 20f);
    }

    public static boolean isHidden(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(HIDDEN));
    }

    public static void setHidden(MutableAttributeSet a, boolean hidden) {
        a.addAttribute(HIDDEN, Boolean.valueOf(hidden));
    }

    public static boolean isDoubleUnderline(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(DOUBLE_UNDERLINE));
    }

    public static DrawingShape getShape(AttributeSet a) {
        return (DrawingShape) a.getAttribute(SHAPE);
    }

    public static boolean isListParagraph(AttributeSet a) {
        return a.getAttribute(LIST_INFO) instanceof ListInfo;
    }

    /**
     * A copy of the list info of a paragraph, with its number and level flags filled in when a
     * is the paragraph element; null if the paragraph is in no defined list.
     */
    public static ListInfo getListInfo(AttributeSet a, FormatSnapshot formats) {
        Object o = a.getAttribute(LIST_INFO);
        if (!(o instanceof ListInfo) || ListUtil.findList(formats, ((ListInfo) o).getListId()) == null) {
            return null;
        }
        ListInfo info = ((ListInfo) o).copy();
        if (a instanceof javax.swing.text.Element) {
            ListUtil.count((javax.swing.text.Element) a, info);
        }
        return info;
    }

    public static void setListInfo(MutableAttributeSet a, ListInfo info) {
        a.addAttribute(LIST_INFO, info);
    }

    /** The list level of a list paragraph, or null. */
    public static ListLevel getListLevel(AttributeSet a, FormatSnapshot formats) {
        Object o = a.getAttribute(LIST_INFO);
        ListDefinition d = o instanceof ListInfo ? ListUtil.findList(formats, ((ListInfo) o).getListId()) : null;
        return d == null ? null : d.getLevelInfo(((ListInfo) o).getLevel());
    }

    /** The left indent in twips: the paragraph's own, else its list level's, else its style's. */
    public static int getLeftIndent(AttributeSet a, FormatSnapshot formats) {
        ListLevel level = a.isDefined(StyleConstants.LeftIndent) ? null : getListLevel(a, formats);
        return level != null ? level.getLeftIndent() : Math.round(20 * StyleConstants.getLeftIndent(a));
    }

    /** The first line indent in twips, found as the left indent is. */
    public static int getFirstLineIndent(AttributeSet a, FormatSnapshot formats) {
        ListLevel level = a.isDefined(StyleConstants.FirstLineIndent) ? null : getListLevel(a, formats);
        return level != null ? level.getFirstLineIndent() : Math.round(20 * StyleConstants.getFirstLineIndent(a));
    }

    public static void setLeftIndent(MutableAttributeSet a, int twips) {
        StyleConstants.setLeftIndent(a, twips / 20f);
    }

    /** The left indent (twips) of the table the paragraph element is in; 0 outside tables. */
    public static int getTableIndent(AttributeSet a) {
        javax.swing.text.Element e = a instanceof javax.swing.text.Element ? (javax.swing.text.Element) a : null;
        for (; e != null; e = e.getParentElement()) {
            if (getTag(e) == XML.Tag.TABLE) {
                return Math.round(20 * StyleConstants.getLeftIndent(e.getAttributes()));
            }
        }
        return 0;
    }

    /** Sets the tab after a list label; on a paragraph element through its document. */
    public static void setListTab(AttributeKey key, int twips) {
        Attributes a = new Attributes();
        a.addAttribute(LIST_TAB, Integer.valueOf(twips));
        if (key instanceof javax.swing.text.Element) {
            javax.swing.text.Element e = (javax.swing.text.Element) key;
            ((XMLDocument) e.getDocument()).setParagraphAttributes(e.getStartOffset(), 1, a, false);
        } else {
            key.addAttributes(a);
        }
    }

    public static void clearIndent(MutableAttributeSet a) {
        a.removeAttribute(StyleConstants.LeftIndent);
        a.removeAttribute(StyleConstants.FirstLineIndent);
    }

    public static void clearTabs(MutableAttributeSet a) {
        a.removeAttribute(StyleConstants.TabSet);
    }

    /** The tab stops of the paragraph, in twips. */
    public static TabStops getTabStops(AttributeSet a, FormatSnapshot formats) {
        TabSet set = StyleConstants.getTabSet(a);
        int[] stops = new int[set == null ? 0 : set.getTabCount()];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = Math.round(20 * set.getTab(i).getPosition());
        }
        return new TabStops(stops);
    }

    /** Sets the tab stops (twips, ascending). */
    public static void setTabStops(MutableAttributeSet a, int[] twips) {
        TabStop[] tabs = new TabStop[twips.length];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TabStop(twips[i] / 20f);
        }
        StyleConstants.setTabSet(a, new TabSet(tabs));
    }

    /** The drop cap (lines, Integer) of a paragraph element, or null. */
    public static Object getFrame(AttributeSet a) {
        if (!(a instanceof javax.swing.text.Element) || ((javax.swing.text.Element) a).getElementCount() == 0) {
            return null;
        }
        return ((javax.swing.text.Element) a).getElement(0).getAttributes().getAttribute(DROP_CAP);
    }

    public static boolean isPageBreak(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(PAGE_BREAK));
    }

    /**
     * The view mode kept in the document properties; while the print preview (0) is shown, the
     * one to return to. 10 if there is none.
     */
    public static int getViewMode(Dictionary<Object, Object> properties) {
        Object mode = properties.get(VIEW_MODE);
        if (Integer.valueOf(0).equals(mode)) {
            mode = properties.get(PREVIEW_VIEW_MODE);
        }
        return mode instanceof Integer ? ((Integer) mode).intValue() : 10;
    }

    public static boolean hasFieldChar(AttributeSet a) {
        return a.isDefined(FIELD_CHAR);
    }

    public static FieldChar getFieldChar(AttributeSet a) {
        return (FieldChar) a.getAttribute(FIELD_CHAR);
    }

    public static void setFieldChar(MutableAttributeSet a, FieldChar c) {
        a.addAttribute(FIELD_CHAR, c);
    }

    public static boolean isFieldCode(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(FIELD_CODE));
    }

    public static void setFieldCode(MutableAttributeSet a, boolean code) {
        a.addAttribute(FIELD_CODE, Boolean.valueOf(code));
    }

    public static boolean isInField(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(IN_FIELD));
    }

    public static void setInField(MutableAttributeSet a, boolean inField) {
        a.addAttribute(IN_FIELD, Boolean.valueOf(inField));
    }

    public static boolean isShowCode(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(SHOW_CODE));
    }

    public static boolean isLocked(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(LOCKED));
    }

    public static int getFieldType(AttributeSet a) {
        Object type = a.getAttribute(FIELD_TYPE);
        return type instanceof Integer ? ((Integer) type).intValue() : 0;
    }

    /**
     * True if a field run is not shown: a field's code shows only while the field shows its
     * code, its result only while it does not; the begin and end characters show (as braces)
     * with the code, the separator never.
     */
    public static boolean isFieldHidden(AttributeSet a) {
        FieldChar c = getFieldChar(a);
        if (c != null) {
            return c.getType() == FieldChar.SEPARATOR || !isShowCode(a);
        }
        return isFieldCode(a) ? !isShowCode(a) : isInField(a) && isShowCode(a);
    }

    /** 6 for a table cell, else 0. */
    public static int getTagType(XML.Tag tag) {
        return tag == XML.Tag.CELL ? 6 : 0;
    }

    public static boolean isRepeatHeader(AttributeSet a) {
        return Boolean.TRUE.equals(a.getAttribute(REPEAT_HEADER));
    }

    public static void setRepeatHeader(MutableAttributeSet a, boolean repeat) {
        a.addAttribute(REPEAT_HEADER, Boolean.valueOf(repeat));
    }

    /** An Integer attribute such as WIDTH, HEIGHT or VALIGN; 0 if absent. */
    public static int getInt(AttributeSet a, Object key) {
        Object value = a.getAttribute(key);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }
}
