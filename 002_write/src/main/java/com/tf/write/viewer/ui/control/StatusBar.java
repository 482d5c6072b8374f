package com.tf.write.viewer.ui.control;

import com.tf.write.WriteEditor;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.resource.WriteResources;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.text.Element;

/**
 * The status bar at the foot of the window: page, line (paragraph of the caret's story) and
 * column of the caret, and MOD while the document has unsaved changes.
 */
@SuppressWarnings("serial")
public class StatusBar extends JLabel {

    public StatusBar(WriteEditor editor) {
        setName("StatusBar");
        setBorder(BorderFactory.createEtchedBorder());
        update((Selection) null);
    }

    /** Shows the state of s; null clears the bar. */
    public void update(Selection s) {
        if (s == null) {
            setText(" ");
            return;
        }
        int pos = s.getCaretPosition();
        List<Element> lines = getLines(s);
        int ln = 0;
        while (ln < lines.size() - 1 && lines.get(ln).getEndOffset() <= pos) {
            ln++;
        }
        setText(format("IDMS_STATUS_PAGE", s.getPageLayout().getPageOf(pos), s.getPageLayout().getPageCount())
                + "   " + format("IDMS_STATUS_LINE", ln + 1)
                + "   " + format("IDMS_STATUS_COL", pos - s.getDocument().getParagraphElement(pos).getStartOffset() + 1)
                + (((DocumentModel) s.getActionMap()).isModified() ? "   " + format("IDMS_STATUS_MOD") : ""));
    }

    /** The lines Ln counts: the paragraphs and tables of the story the caret is in. */
    public static List<Element> getLines(Selection s) {
        Element story = s.getDocument().getParagraphElement(s.getCaretPosition()).getParentElement();
        List<Element> lines = new ArrayList<Element>();
        for (int i = 0; i < story.getElementCount(); i++) {
            XML.Tag tag = ((com.tf.write.model.Element) story.getElement(i)).getTag();
            if (tag == XML.Tag.PARAGRAPH || tag == XML.Tag.TABLE) {
                lines.add(story.getElement(i));
            }
        }
        return lines;
    }

    private static String format(String key, Object... args) {
        return MessageFormat.format(WriteResources.getString(key), args);
    }
}
