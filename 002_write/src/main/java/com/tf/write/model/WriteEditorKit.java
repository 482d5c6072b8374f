package com.tf.write.model;

import com.tf.write.model.view5.CellView;
import com.tf.write.model.view5.PageView;
import com.tf.write.model.view5.StoryView;
import com.tf.write.model.view5.WriteLabelView;
import com.tf.write.model.view5.WriteParagraphView;
import com.tf.write.model.view5.WriteTableView;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.IconView;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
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
}
