package com.tf.write.model;

import com.tf.write.model.view5.CellView;
import com.tf.write.model.view5.PageView;
import com.tf.write.model.view5.StoryView;
import com.tf.write.model.view5.WriteLabelView;
import com.tf.write.model.view5.WriteParagraphView;
import com.tf.write.model.view5.WriteTableView;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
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

    /** Arrow keys keep the caret in the story it is in. */
    private static final NavigationFilter STORY_FILTER = new NavigationFilter() {
        public int getNextVisualPositionFrom(JTextComponent text, int pos, Position.Bias bias, int direction,
                Position.Bias[] biasRet) throws BadLocationException {
            int next = super.getNextVisualPositionFrom(text, pos, bias, direction, biasRet);
            javax.swing.text.Element root = text.getDocument().getDefaultRootElement();
            return next >= 0 && getStory(root, next) != getStory(root, pos) ? pos : next;
        }
    };

    /** The header, footer or notes at offset, else the root for the body. */
    private static javax.swing.text.Element getStory(javax.swing.text.Element root, int offset) {
        javax.swing.text.Element e = root.getElement(root.getElementIndex(offset));
        return StoryEndAction.isBody(e) ? root : e;
    }

    public void install(JEditorPane c) {
        super.install(c);
        c.setNavigationFilter(STORY_FILTER);
    }

    /** Ctrl+End (with Shift, selecting) goes to the end of the story at the caret; word moves stay in it. */
    public Action[] getActions() {
        Action[] actions = super.getActions();
        for (int i = 0; i < actions.length; i++) {
            if (String.valueOf(actions[i].getValue(Action.NAME)).matches("(caret|selection)-(next|previous)-word")) {
                actions[i] = new StoryWordAction(actions[i]);
            }
        }
        return TextAction.augmentList(actions, new Action[] {
            new StoryEndAction(DefaultEditorKit.endAction, false),
            new StoryEndAction(DefaultEditorKit.selectionEndAction, true)});
    }

    /** A word move (Ctrl+Left/Right) that leaves the caret where it was rather than take it into another story. */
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
            int mark = target.getCaret().getMark();
            move.actionPerformed(e);
            if (getStory(root, target.getCaret().getDot()) != getStory(root, dot)) {
                target.setCaretPosition(mark);
                target.moveCaretPosition(dot);
            }
        }
    }

    /** Moves the caret to the last place of the header, footer or notes it is in, else of the body. */
    private static class StoryEndAction extends TextAction {

        private static final long serialVersionUID = 1L;

        private final boolean select;

        StoryEndAction(String name, boolean select) {
            super(name);
            this.select = select;
        }

        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            javax.swing.text.Element root = target.getDocument().getDefaultRootElement();
            int i = root.getElementIndex(target.getCaretPosition());
            while (isBody(root.getElement(i)) && i + 1 < root.getElementCount() && isBody(root.getElement(i + 1))) {
                i++;
            }
            int end = root.getElement(i).getEndOffset() - 1;
            if (select) {
                target.moveCaretPosition(end);
            } else {
                target.setCaretPosition(end);
            }
        }

        private static boolean isBody(javax.swing.text.Element e) {
            return ElementUtil.getTag(e) == XML$Tag.PARAGRAPH || ElementUtil.getTag(e) == XML$Tag.TABLE;
        }
    }
}
