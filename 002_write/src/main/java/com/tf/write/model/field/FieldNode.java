package com.tf.write.model.field;

import com.tf.write.model.Element;
import com.tf.write.model.ElementIterator;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.FieldChar;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.Style;

/**
 * A field of a document read from its code: name, arguments and switches. Its result is
 * computed for HYPERLINK (the present result, else the address), PAGE, NUMPAGES, BR (empty) and
 * TOC (a paragraph "heading text, tab, page" per heading); other names are unknown fields.
 */
public class FieldNode extends FieldExpression {

    private static final String UNKNOWN_FIELD = "Error! Unknown field.";
    static final String SYNTAX_ERROR = "Error! Syntax error.";

    private final FieldInfo info;
    private final String name;
    private final List<FieldExpression> arguments = new ArrayList<FieldExpression>();
    private final Switches switches = new Switches();

    FieldNode(FieldInfo info, String code, String name) {
        super(code);
        this.info = info;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<FieldExpression> getArguments() {
        return arguments;
    }

    public Switches getSwitches() {
        return switches;
    }

    public int getStartOffset() {
        return info.getBegin();
    }

    public int getEndOffset() {
        return info.getEndOffset();
    }

    public String evaluate(Selection selection, boolean update) throws FieldException {
        String result = info.getSeparator() < 0 ? ""
            : FieldText.getText(info.getSeparator() + 1, info.getEnd(), selection);
        if (!update) {
            return result;
        }
        String key = name.toUpperCase(Locale.ROOT);
        if (key.equals("HYPERLINK")) {
            if (result.length() > 0) {
                return result;
            }
            FieldExpression address = !arguments.isEmpty() ? arguments.get(0)
                : switches.hasSwitch('l') ? switches.getSwitch('l').getArgument() : null;
            return address == null ? "" : address.evaluate(selection, false);
        } else if (key.equals("PAGE")) {
            return String.valueOf(selection.getPageLayout().getPageOf(info.getBegin()));
        } else if (key.equals("NUMPAGES")) {
            return String.valueOf(selection.getPageLayout().getPageCount());
        } else if (key.equals("BR")) {
            return "";
        } else if (key.equals("TOC")) {
            StringBuilder sb = new StringBuilder();
            List<Element> headings = getHeadings(selection);
            for (int i = 0; i < headings.size(); i++) {
                Element p = headings.get(i);
                sb.append(i > 0 ? "\n" : "")
                    .append(FieldText.getText(p.getStartOffset(), p.getEndOffset(), selection))
                    .append('\t').append(selection.getPageLayout().getPageOf(p.getStartOffset()));
            }
            return sb.toString();
        }
        throw new FieldException(UNKNOWN_FIELD);
    }

    /**
     * The heading paragraphs a TOC field lists: those with text whose level is in the range of
     * the {@code \o "1-3"} switch (all levels without it).
     */
    public List<Element> getHeadings(Selection selection) throws FieldException {
        int maxLevel = Integer.MAX_VALUE;
        if (switches.hasSwitch('o') && switches.getSwitch('o').getArgument() != null) {
            String range = switches.getSwitch('o').getArgument().evaluate(selection, false);
            try {
                maxLevel = Integer.parseInt(range.substring(range.indexOf('-') + 1).trim());
            } catch (NumberFormatException e) {
                throw new FieldException(SYNTAX_ERROR);
            }
        }
        List<Element> headings = new ArrayList<Element>();
        ElementIterator it = selection.getDocument().iterator(XML.Tag.PARAGRAPH);
        while (it.hasNext()) {
            Element p = it.next();
            Object style = p.getAttributes().getAttribute(ElementUtil.STYLE);
            if (style instanceof Style && ElementUtil.isHeadingStyle((Style) style)
                    && getHeadingLevel(p) <= maxLevel
                    && FieldText.getText(p.getStartOffset(), p.getEndOffset(), selection).length() > 0) {
                headings.add(p);
            }
        }
        return headings;
    }

    /** The n of a paragraph in style "Heading n" (1 if the name has no number). */
    public static int getHeadingLevel(Element paragraph) {
        String styleName = ((Style) paragraph.getAttributes().getAttribute(ElementUtil.STYLE)).getName();
        try {
            return Integer.parseInt(styleName.substring("Heading".length()).trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The fields of the document in the order of their begin characters. */
    public static List<FieldInfo> getFields(XMLDocument doc) {
        List<FieldInfo> fields = new ArrayList<FieldInfo>();
        Deque<int[]> open = new ArrayDeque<int[]>();
        ElementIterator it = doc.iterator(XML.Tag.CHARACTER_RUN);
        while (it.hasNext()) {
            Element run = it.next();
            FieldChar c = ElementUtil.getFieldChar(run.getAttributes());
            if (c == null) {
                continue;
            }
            if (c.getType() == FieldChar.BEGIN) {
                open.push(new int[] {run.getStartOffset(), -1});
            } else if (!open.isEmpty() && c.getType() == FieldChar.SEPARATOR) {
                open.peek()[1] = run.getStartOffset();
            } else if (!open.isEmpty()) {
                int[] f = open.pop();
                fields.add(new FieldInfo(f[0], f[1], run.getStartOffset()));
            }
        }
        Collections.sort(fields, new Comparator<FieldInfo>() {
            public int compare(FieldInfo a, FieldInfo b) {
                return a.getBegin() - b.getBegin();
            }
        });
        return fields;
    }

    /** The innermost field that holds the offset (from its begin to its end character), or null. */
    public static FieldInfo findFieldInfo(int offset, XMLDocument doc) {
        FieldInfo found = null;
        for (FieldInfo f : getFields(doc)) {
            if (f.getBegin() <= offset && offset <= f.getEnd()) {
                found = f;
            }
        }
        return found;
    }

    /**
     * The fields a selection acts on: those it touches, or for a caret the one it is in, else
     * the one right before it.
     */
    public static List<FieldInfo> getFields(XMLDocument doc, int start, int end) {
        List<FieldInfo> fields = new ArrayList<FieldInfo>();
        if (start == end) {
            FieldInfo f = findFieldInfo(start, doc);
            if (f == null && start > 0) {
                f = findFieldInfo(start - 1, doc);
            }
            if (f != null) {
                fields.add(f);
            }
            return fields;
        }
        for (FieldInfo f : getFields(doc)) {
            if (f.getBegin() < end && f.getEnd() >= start) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** The switches of a field by their letter. */
    public static class Switches {

        private final Map<Character, Switch> map = new HashMap<Character, Switch>();

        void add(char c, FieldExpression argument) {
            map.put(Character.valueOf(c), new Switch(argument));
        }

        public boolean hasSwitch(char c) {
            return map.containsKey(Character.valueOf(c));
        }

        public Switch getSwitch(char c) {
            return map.get(Character.valueOf(c));
        }
    }

    /** A switch of a field and its argument (null if it has none). */
    public static class Switch {

        private final FieldExpression argument;

        Switch(FieldExpression argument) {
            this.argument = argument;
        }

        public FieldExpression getArgument() {
            return argument;
        }
    }
}
