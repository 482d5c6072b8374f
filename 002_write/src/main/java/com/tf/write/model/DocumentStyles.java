package com.tf.write.model;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * The styles of a new document: Normal (the default style, which also carries the page
 * setup), Heading 1-3, TOC 1-3 and the character styles Hyperlink and Default Paragraph Font.
 */
public class DocumentStyles extends FormatSnapshot {

    private static final long serialVersionUID = 1L;

    public static final String NORMAL = "Normal";

    public DocumentStyles() {
        Style normal = getStyle(DEFAULT_STYLE);
        normal.addAttribute(StyleConstants.NameAttribute, NORMAL);
        StyleConstants.setFontFamily(normal, "SansSerif");
        StyleConstants.setFontSize(normal, 10);
        normal.addAttribute(ElementUtil.SECTION_INFO,
            new SectionInfo(12240, 15840, new Insets(1440, 1800, 1440, 1800)));
        for (int i = 1; i <= 3; i++) {
            Style heading = addStyle("Heading " + i, normal);
            StyleConstants.setBold(heading, true);
            StyleConstants.setFontSize(heading, 18 - 2 * i);
            StyleConstants.setSpaceAbove(heading, 12);
            StyleConstants.setSpaceBelow(heading, 3);
            StyleConstants.setLeftIndent(addStyle("TOC " + i, normal), 10 * (i - 1));
        }
        Style link = addStyle("Hyperlink", null);
        StyleConstants.setForeground(link, Color.BLUE);
        StyleConstants.setUnderline(link, true);
        addStyle("Default Paragraph Font", null);
    }

    /** "Normal" is another name of the default style. */
    public Style getStyle(String name) {
        return super.getStyle(NORMAL.equals(name) ? DEFAULT_STYLE : name);
    }
}
