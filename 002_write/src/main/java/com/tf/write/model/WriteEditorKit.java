package com.tf.write.model;

import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.view5.CellView;
import com.tf.write.model.view5.PageView;
import com.tf.write.model.view5.StoryView;
import com.tf.write.model.view5.WriteLabelView;
import com.tf.write.model.view5.WriteParagraphView;
import com.tf.write.model.view5.WriteTableView;

import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.IconView;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TextAction;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The editor kit of a {@link Selection}: makes {@link XMLDocument}s and the Write views
 * (page, story, table, cell, paragraph, run).
 */
public class WriteEditorKit extends StyledEditorKit {

    private static final long serialVersionUID = 1L;

    private static final ViewFactory FACTORY = new ViewFactory() {
        public View create(javax.swing.text.Element e) {
            String name = e.getName();
            if (AbstractDocument.SectionElementName.equals(name)) {
                return new PageView(e);
            } else if (AbstractDocument.ParagraphElementName.equals(name)) {
                return new WriteParagraphView(e);
            } else if (AbstractDocument.ContentElementName.equals(name)) {
                return new WriteLabelView(e);
            } else if (StyleConstants.ComponentElementName.equals(name)) {
                return new ComponentView(e);
            } else if (StyleConstants.IconElementName.equals(name)) {
                return new IconView(e);
            } else if ("table".equals(name)) {
                return new WriteTableView(e);
            } else if ("cell".equals(name)) {
                return new CellView(e);
            } else if ("note".equals(name)) {
                return new BoxView(e, View.Y_AXIS);
            }
            return new StoryView(e);
        }
    };

    public ViewFactory getViewFactory() {
        return FACTORY;
    }

    /**
     * Typing after a drawing's anchor character does not make another anchor, nor after a
     * bookmark mark, field character, note mark or drop cap another one.
     */
    protected void createInputAttributes(javax.swing.text.Element element, MutableAttributeSet set) {
        super.createInputAttributes(element, set);
        if (set.isDefined(ElementUtil.SHAPE)) {
            set.removeAttribute(ElementUtil.SHAPE);
            set.removeAttribute(ElementUtil.TAG);
            set.removeAttribute(ElementUtil.HIDDEN);
        }
        if (set.isDefined(ElementUtil.BOOKMARK)) {
            set.removeAttribute(ElementUtil.BOOKMARK);
            set.removeAttribute(ElementUtil.HIDDEN);
        }
        if (set.isDefined(ElementUtil.NOTE_REF)) {
            set.removeAttribute(ElementUtil.NOTE_REF);
            set.removeAttribute(StyleConstants.Superscript);
        }
        if (set.isDefined(ElementUtil.DROP_CAP)) {
            set.removeAttribute(ElementUtil.DROP_CAP);
            set.removeAttribute(StyleConstants.FontSize);
        }
        FieldChar fieldChar = ElementUtil.getFieldChar(set);
        if (fieldChar != null) {
            // Text typed after a begin is code, after a separator result, after an end outside.
            set.removeAttribute(ElementUtil.FIELD_CHAR);
            if (fieldChar.getType() != FieldChar.BEGIN) {
                set.removeAttribute(ElementUtil.FIELD_CODE);
            }
            if (fieldChar.getType() == FieldChar.END) {
                set.removeAttribute(ElementUtil.IN_FIELD);
                set.removeAttribute(ElementUtil.SHOW_CODE);
                set.removeAttribute(ElementUtil.LOCKED);
            }
        }
    }

    public Document createDefaultDocument() {
        return new XMLDocument();
    }

    /**
     * Arrow keys keep the caret in the story it is in; Left and Right pass over text not drawn,
     * and no caret move leaves the caret in it.
     */
    private static class StoryFilter extends NavigationFilter {

        private final JTextComponent text;

        /** While set, the caret goes where it is put (a word or page move in its steps). */
        private boolean free;

        StoryFilter(JTextComponent text) {
            this.text = text;
        }

        public void setDot(FilterBypass fb, int dot, Position.Bias bias) {
            fb.setDot(free ? dot : getCaretOffset(text.getDocument(), dot), bias);
        }

        public void moveDot(FilterBypass fb, int dot, Position.Bias bias) {
            fb.moveDot(free ? dot : getCaretOffset(text.getDocument(), dot), bias);
        }

        public int getNextVisualPositionFrom(JTextComponent text, int pos, Position.Bias bias, int direction,
                Position.Bias[] biasRet) throws BadLocationException {
            int next = super.getNextVisualPositionFrom(text, pos, bias, direction, biasRet);
            for (int last = pos; (direction == SwingConstants.EAST || direction == SwingConstants.WEST) && next >= 0
                    && next != last && next != getDrawnOffset(text.getDocument(), next); ) {
                last = next;
                next = super.getNextVisualPositionFrom(text, next, biasRet[0], direction, biasRet);
            }
            javax.swing.text.Element root = text.getDocument().getDefaultRootElement();
            return next >= 0 && getStory(root, next) != getStory(root, pos) ? pos : next;
        }
    }

    /**
     * The place of the caret for offset in or beside text not drawn (hidden runs, a field's hidden
     * code and characters): after the last field end in it, else before it.
     */
    private static int getDrawnOffset(Document doc, int offset) {
        int start = offset;
        int end = offset;
        while (start > 0 && isHidden(doc, start - 1)) {
            start--;
        }
        while (end < doc.getLength() && isHidden(doc, end)) {
            end++;
        }
        int drawn = start;
        for (int i = start; i < end; i++) {
            FieldChar c = ElementUtil.getFieldChar(((StyledDocument) doc).getCharacterElement(i).getAttributes());
            if (c != null && c.getType() == FieldChar.END) {
                drawn = i + 1;
            }
        }
        return drawn;
    }

    /** The drawn offset for offset in or beside a field's hidden code or characters, else offset. */
    private static int getCaretOffset(Document doc, int offset) {
        int drawn = getDrawnOffset(doc, offset);
        for (int i = Math.min(drawn, offset); i < Math.max(drawn, offset); i++) {
            if (ElementUtil.isFieldHidden(((StyledDocument) doc).getCharacterElement(i).getAttributes())) {
                return drawn;
            }
        }
        return offset;
    }

    private static boolean isHidden(Document doc, int offset) {
        AttributeSet a = ((StyledDocument) doc).getCharacterElement(offset).getAttributes();
        return ElementUtil.isHidden(a) || ElementUtil.isFieldHidden(a);
    }

    /** The header, footer or notes at offset, else the root for the body. */
    private static javax.swing.text.Element getStory(javax.swing.text.Element root, int offset) {
        javax.swing.text.Element e = root.getElement(root.getElementIndex(offset));
        return StoryEndAction.isBody(e) ? root : e;
    }

    public void install(JEditorPane c) {
        super.install(c);
        c.setNavigationFilter(new StoryFilter(c));
    }

    /**
     * Ctrl+Home and Ctrl+End (with Shift, selecting) go to the start and end of the story at the
     * caret; word and page moves stay in it.
     */
    public Action[] getActions() {
        Action[] actions = super.getActions();
        for (int i = 0; i < actions.length; i++) {
            if (String.valueOf(actions[i].getValue(Action.NAME))
                    .matches("(caret|selection)-(next|previous)-word|(selection-)?page-(up|down)")) {
                actions[i] = new StoryWordAction(actions[i]);
            } else if (String.valueOf(actions[i].getValue(Action.NAME)).matches("delete-(previous|next)")) {
                actions[i] = new DrawnDeleteAction(actions[i]);
            }
        }
        return TextAction.augmentList(actions, new Action[] {
            new StoryEndAction(DefaultEditorKit.beginAction, false),
            new StoryEndAction(DefaultEditorKit.selectionBeginAction, true),
            new StoryEndAction(DefaultEditorKit.endAction, false),
            new StoryEndAction(DefaultEditorKit.selectionEndAction, true)});
    }

    /**
     * A word move (Ctrl+Left/Right) or page move (PageUp/PageDown) that passes over text not drawn
     * and stops at the start or end of the story rather than go into another one.
     */
    private static class StoryWordAction extends TextAction {

        private static final long serialVersionUID = 1L;

        private final Action move;

        StoryWordAction(Action move) {
            super((String) move.getValue(Action.NAME));
            this.move = move;
        }

        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            javax.swing.text.Element root = target.getDocument().getDefaultRootElement();
            int dot = target.getCaret().getDot();
            int from = getDrawnOffset(target.getDocument(), dot);
            int last;
            StoryFilter filter = (StoryFilter) target.getNavigationFilter();
            filter.free = true;
            try {
                do {
                    last = target.getCaret().getDot();
                    move.actionPerformed(e);
                } while (target.getCaret().getDot() != last
                    && getDrawnOffset(target.getDocument(), target.getCaret().getDot()) == from);
            } finally {
                filter.free = false;
            }
            int to = getDrawnOffset(target.getDocument(), target.getCaret().getDot());
            if (getStory(root, to) != getStory(root, dot)) {
                to = StoryEndAction.getStoryEnd(root, dot, String.valueOf(getValue(NAME)).matches(".*(previous|up).*"));
            }
            if (target.getCaret().getMark() != target.getCaret().getDot()) {
                target.moveCaretPosition(to);
            } else {
                target.setCaretPosition(to);
            }
        }
    }

    /**
     * Backspace or Delete: Backspace after a page break, but not from a cell, removes the break,
     * keeping the attributes of the caret's paragraph; a drawn letter beside the caret goes alone;
     * else where the step Left or Right takes holds a field's character, the whole field goes as
     * one undo step, else the nearest drawn character.
     */
    private static class DrawnDeleteAction extends TextAction {

        private static final long serialVersionUID = 1L;

        private final Action delete;

        DrawnDeleteAction(Action delete) {
            super((String) delete.getValue(Action.NAME));
            this.delete = delete;
        }

        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            boolean next = String.valueOf(getValue(NAME)).endsWith("next");
            int dot = target.getCaretPosition();
            int to = -1;
            try {
                to = target.getNavigationFilter().getNextVisualPositionFrom(target, dot, Position.Bias.Forward,
                    next ? SwingConstants.EAST : SwingConstants.WEST, new Position.Bias[1]);
            } catch (BadLocationException ex) {
                // the plain delete below
            }
            if (!(target.getDocument() instanceof XMLDocument) || !target.isEditable()
                    || target.getSelectionStart() != target.getSelectionEnd() || to < 0 || to == dot) {
                delete.actionPerformed(e);
                return;
            }
            XMLDocument doc = (XMLDocument) target.getDocument();
            int beside = next ? dot : dot - 1;
            javax.swing.text.Element para = doc.getParagraphElement(dot);
            javax.swing.text.Element before = doc.getParagraphElement(beside);
            if (!next && para.getStartOffset() == dot && ElementUtil.isPageBreak(before.getAttributes())
                    && para.getParentElement() == before.getParentElement()) {
                // Backspace after a page break, not from a table's cell, removes the break, as Delete before it does.
                AttributeSet a = para.getAttributes().copyAttributes();
                doc.beginEdit(beside);
                try {
                    doc.remove(beside, 1);
                    doc.setParagraphAttributes(beside, 1, a, true);
                } catch (BadLocationException ex) {
                    UIManager.getLookAndFeel().provideErrorFeedback(target);
                } finally {
                    doc.endEdit();
                }
                return;
            }
            if (!isHidden(doc, beside)
                    && ElementUtil.getFieldChar(doc.getCharacterElement(beside).getAttributes()) == null) {
                // A drawn letter beside the caret, as in a link's text, goes alone.
                delete.actionPerformed(e);
                return;
            }
            int p0 = Math.min(dot, to);
            int p1 = Math.max(dot, to);
            boolean fieldChar = false;
            for (int k = p0; k < p1; k++) {
                fieldChar |= ElementUtil.getFieldChar(doc.getCharacterElement(k).getAttributes()) != null;
            }
            boolean field = false;
            int fieldStart = p0;
            int fieldEnd = p1;
            // The document's fields are read only when the step holds a field character.
            for (FieldInfo f : fieldChar ? FieldNode.getFields(doc) : Collections.<FieldInfo>emptyList()) {
                if (p0 <= f.getBegin() && f.getBegin() < p1 || p0 <= f.getEnd() && f.getEnd() < p1) {
                    field = true;
                    fieldStart = Math.min(fieldStart, f.getBegin());
                    fieldEnd = Math.max(fieldEnd, f.getEndOffset());
                }
            }
            try {
                if (field) {
                    doc.remove(fieldStart, fieldEnd - fieldStart);
                    return;
                }
                int i = beside;
                while (i >= 0 && i < doc.getLength() && isHidden(doc, i)) {
                    i += next ? 1 : -1;
                }
                // With no drawn character beyond the hidden text, nothing goes.
                if (i >= 0 && i < doc.getLength() && i != beside) {
                    doc.remove(i, 1);
                } else if (i == beside) {
                    delete.actionPerformed(e);
                }
            } catch (BadLocationException ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }
    }

    /** Moves the caret to the first or last place of the header, footer or notes it is in, else of the body. */
    private static class StoryEndAction extends TextAction {

        private static final long serialVersionUID = 1L;

        private final boolean select;

        StoryEndAction(String name, boolean select) {
            super(name);
            this.select = select;
        }

        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            int end = getStoryEnd(target.getDocument().getDefaultRootElement(), target.getCaretPosition(),
                String.valueOf(getValue(NAME)).endsWith("begin"));
            if (select) {
                target.moveCaretPosition(end);
            } else {
                target.setCaretPosition(end);
            }
        }

        /** The first (if start) or last place of the story at offset. */
        static int getStoryEnd(javax.swing.text.Element root, int offset, boolean start) {
            int i = root.getElementIndex(offset);
            int step = start ? -1 : 1;
            while (isBody(root.getElement(i)) && i + step >= 0 && i + step < root.getElementCount()
                && isBody(root.getElement(i + step))) {
                i += step;
            }
            return start ? root.getElement(i).getStartOffset() : root.getElement(i).getEndOffset() - 1;
        }

        private static boolean isBody(javax.swing.text.Element e) {
            return ElementUtil.getTag(e) == XML.Tag.PARAGRAPH || ElementUtil.getTag(e) == XML.Tag.TABLE;
        }
    }
}
