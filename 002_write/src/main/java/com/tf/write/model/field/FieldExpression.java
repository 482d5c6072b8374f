package com.tf.write.model.field;

import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a field code: a literal argument, or a whole field ({@link FieldNode}). A code reads
 * {@code NAME arg "quoted arg" \x [switch arg]}; inside quotes a backslash takes the next
 * character as it is.
 */
public class FieldExpression {

    private final String text;

    public FieldExpression(String text) {
        this.text = text;
    }

    /**
     * The value of the expression.
     *
     * @param update false for a field's present result, true to compute a new one
     */
    public String evaluate(Selection selection, boolean update) throws FieldException {
        return text;
    }

    /** Reads the code of a field; parent: the field holding it, or null (nested codes read as text). */
    public static FieldExpression parse(FieldSource source, XMLDocument doc, FieldNode parent)
            throws LayoutException, FieldException {
        String code = source.getText();
        List<String> tokens = new ArrayList<String>();
        List<Boolean> quoted = new ArrayList<Boolean>();
        int i = 0;
        while (i < code.length()) {
            char c = code.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; i < code.length() && code.charAt(i) != '"'; i++) {
                    if (code.charAt(i) == '\\' && i + 1 < code.length()) {
                        i++;
                    }
                    sb.append(code.charAt(i));
                }
                if (i == code.length()) {
                    throw new FieldException(FieldNode.SYNTAX_ERROR);
                }
                i++;
                tokens.add(sb.toString());
                quoted.add(Boolean.TRUE);
            } else {
                int start = i;
                while (i < code.length() && !Character.isWhitespace(code.charAt(i))
                        && code.charAt(i) != '"') {
                    i++;
                }
                tokens.add(code.substring(start, i));
                quoted.add(Boolean.FALSE);
            }
        }
        FieldNode node = new FieldNode(source.getFieldInfo(), code,
            tokens.isEmpty() ? "" : tokens.get(0));
        for (int t = 1; t < tokens.size(); t++) {
            String token = tokens.get(t);
            if (!quoted.get(t).booleanValue() && token.length() > 1 && token.charAt(0) == '\\') {
                FieldExpression argument = null;
                if (t + 1 < tokens.size()
                        && (quoted.get(t + 1).booleanValue() || !tokens.get(t + 1).startsWith("\\"))) {
                    argument = new FieldExpression(tokens.get(++t));
                }
                node.getSwitches().add(token.charAt(1), argument);
            } else {
                node.getArguments().add(new FieldExpression(token));
            }
        }
        return node;
    }
}
