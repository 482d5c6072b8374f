package com.tf.write.model.view5;

import com.tf.drawing.ShapeComponent;
import com.tf.drawing.ShapeProperties;
import com.tf.write.EditorFlags;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.FieldChar;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldExpression;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.field.FieldSource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.LabelView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.View;

/**
 * The view of a run of text: hidden runs take no space, a dropped letter no height (its
 * paragraph paints it), and a double underline gets its
 * second line below the JDK's underline. Of a field either the code or the result shows
 * (see {@link ElementUtil#isFieldHidden}), the begin and end characters as braces; with field
 * shading on, field runs have a gray background. The result of a PAGE or NUMPAGES field in a
 * header or footer is painted as the number of the page it is painted on, or the page count. In
 * a vertical text box each letter is a line. Zoomed text is drawn at the places of its layout.
 */
public class WriteLabelView extends LabelView {

    public WriteLabelView(Element run) {
        super(run);
    }

    private static final Color SHADING = new Color(0xD8D8D8);

    private boolean isHidden() {
        return ElementUtil.isHidden(getAttributes()) || ElementUtil.isFieldHidden(getAttributes());
    }

    public Color getBackground() {
        Color bg = super.getBackground();
        return bg == null && EditorFlags.fieldShading && ElementUtil.isInField(getAttributes()) ? SHADING : bg;
    }

    public Segment getText(int p0, int p1) {
        FieldChar c = ElementUtil.getFieldChar(getAttributes());
        String number = c == null ? getPageNumber(p0, p1) : null;
        if (number != null) {
            return new Segment(number.toCharArray(), 0, number.length());
        }
        if (c == null || p1 - p0 != 1) {
            return super.getText(p0, p1);
        }
        return new Segment(new char[] {c.getType() == FieldChar.BEGIN ? '{' : '}'}, 0, 1);
    }

    /**
     * In a header or footer in print layout, the part from p0 to p1 of the number a PAGE or
     * NUMPAGES field's result there shows (the whole number from the result's start to its end):
     * the page painted on or the page count; outside painting, the page count, whose digits a
     * page number has at most. Null for other text and for a range beyond this view.
     */
    private String getPageNumber(int p0, int p1) {
        AttributeSet a = getAttributes();
        View story = ElementUtil.isInField(a) && !ElementUtil.isFieldCode(a)
            && p0 >= getStartOffset() && p1 <= getEndOffset() ? this : null;
        while (story != null && !(story.getParent() instanceof PageView)) {
            story = story.getParent();
        }
        PageView page = story == null ? null : (PageView) story.getParent();
        if (page == null || !page.isMarginStory(story)) {
            return null;
        }
        XMLDocument doc = (XMLDocument) getDocument();
        FieldInfo f = FieldNode.findFieldInfo(getStartOffset(), doc);
        String name;
        try {
            name = f == null ? "" : ((FieldNode) FieldExpression.parse(new FieldSource(f, doc), doc, null))
                .getName().toUpperCase(Locale.ROOT);
        } catch (BadLocationException | FieldException e) {
            return null;
        }
        String n = name.equals("PAGE") && page.getPaintedPage() > 0 ? String.valueOf(page.getPaintedPage())
            : name.matches("PAGE|NUMPAGES") ? String.valueOf(page.getLaidOutPageCount()) : null;
        int start = f.getSeparator() + 1;
        return n == null ? null : n.substring(p0 >= f.getEnd() ? n.length() : Math.min(p0 - start, n.length()),
            p1 >= f.getEnd() ? n.length() : Math.min(p1 - start, n.length()));
    }

    private boolean isVertical() {
        Container c = getContainer();
        return c != null && c.getParent() instanceof ShapeComponent
            && ((ShapeComponent) c.getParent()).getShape().getProperties().getBoolean(ShapeProperties.VERTICAL);
    }

    public int getBreakWeight(int axis, float pos, float len) {
        return axis == X_AXIS && getEndOffset() - getStartOffset() > 1 && isVertical()
            ? ForcedBreakWeight : super.getBreakWeight(axis, pos, len);
    }

    public View breakView(int axis, int p0, float pos, float len) {
        return axis == X_AXIS && isVertical() ? createFragment(p0, p0 + 1) : super.breakView(axis, p0, pos, len);
    }

    public float getPreferredSpan(int axis) {
        return axis == X_AXIS && isHidden() || axis == Y_AXIS && getAttributes().isDefined(ElementUtil.DROP_CAP) ? 0
            : super.getPreferredSpan(axis);
    }

    /** The places in a hidden run all lie at its start, as it takes no space. */
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        if (isHidden()) {
            Rectangle r = a.getBounds();
            return new Rectangle(r.x, r.y, 0, r.height);
        }
        return super.modelToView(pos, a, b);
    }

    /** The right half of the last letter is the place after it, unless the row ends there. */
    public int viewToModel(float x, float y, Shape a, Position.Bias[] biasReturn) {
        int offs = super.viewToModel(x, y, a, biasReturn);
        try {
            if (offs == getEndOffset() - 1 && getParent() != null && getParent().getEndOffset() > getEndOffset()
                    && 2 * x >= modelToView(offs, a, Position.Bias.Forward).getBounds().x
                        + modelToView(getEndOffset(), a, Position.Bias.Forward).getBounds().x) {
                return getEndOffset();
            }
        } catch (BadLocationException e) {
            // the place found above
        }
        return offs;
    }

    public void paint(Graphics g, Shape a) {
        if (isHidden() || getAttributes().isDefined(ElementUtil.DROP_CAP)) {
            return;
        }
        super.paint(g, a);
        if (isUnderline() && ElementUtil.isDoubleUnderline(getAttributes())) {
            Rectangle r = a.getBounds();
            int y = r.y + Math.round(r.height - getGlyphPainter().getDescent(this)) + 3;
            g.setColor(getForeground());
            g.drawLine(r.x, y, r.x + r.width - 1, y);
        }
    }

    protected void checkPainter() {
        super.checkPainter();
        if (!(getGlyphPainter() instanceof ZoomedPainter)) {
            setGlyphPainter(new ZoomedPainter(getGlyphPainter()));
        }
    }

    /**
     * The JDK's painter, except that through a zoomed Graphics each word is drawn where the
     * layout puts it, with the letter places of the layout, as the zoom would measure them anew.
     */
    private static class ZoomedPainter extends GlyphView.GlyphPainter {

        private final GlyphView.GlyphPainter painter;

        ZoomedPainter(GlyphView.GlyphPainter painter) {
            this.painter = painter;
        }

        public float getSpan(GlyphView v, int p0, int p1, TabExpander e, float x) {
            return painter.getSpan(v, p0, p1, e, x);
        }

        public float getHeight(GlyphView v) {
            return painter.getHeight(v);
        }

        public float getAscent(GlyphView v) {
            return painter.getAscent(v);
        }

        public float getDescent(GlyphView v) {
            return painter.getDescent(v);
        }

        public Shape modelToView(GlyphView v, int pos, Position.Bias bias, Shape a) throws BadLocationException {
            return painter.modelToView(v, pos, bias, a);
        }

        public int viewToModel(GlyphView v, float x, float y, Shape a, Position.Bias[] biasReturn) {
            return painter.viewToModel(v, x, y, a, biasReturn);
        }

        public int getBoundedPosition(GlyphView v, int p0, float x, float len) {
            return painter.getBoundedPosition(v, p0, x, len);
        }

        public void paint(GlyphView v, Graphics g, Shape a, int p0, int p1) {
            Graphics2D g2 = (Graphics2D) g;
            if (g2.getTransform().getScaleX() == 1 && g2.getTransform().getScaleY() == 1) {
                painter.paint(v, g, a, p0, p1);
                return;
            }
            Font f = v.getFont();
            FontRenderContext frc = v.getContainer().getFontMetrics(f).getFontRenderContext();
            Segment text = v.getText(p0, p1);
            Rectangle r = a.getBounds();
            float x = r.x;
            float y = r.y + getHeight(v) - getDescent(v);
            int at = v.getStartOffset();
            for (int i = 0, j; i < text.count; i = j + 1) {
                for (j = i; j < text.count && !Character.isWhitespace(text.array[text.offset + j]); j++) {
                    // to the word's end
                }
                if (j > i) {
                    x += getSpan(v, at, p0 + i, v.getTabExpander(), x);
                    at = p0 + i;
                    g2.drawGlyphVector(f.createGlyphVector(frc, new String(text.array, text.offset + i, j - i)), x, y);
                }
            }
        }
    }
}
