/*
 * An immutable record of one section's page width, page height and margins, in twips.
 */
package com.tf.write.model;

import java.awt.Insets;
import java.io.Serializable;

/**
 * Page size and margins of a document section, in twips.
 */
public class SectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int pageWidth;
    private final int pageHeight;
    private final Insets margins;

    public SectionInfo(int pageWidth, int pageHeight, Insets margins) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.margins = margins;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * A copy is returned, so callers cannot change the stored margins through the result.
     */
    public Insets getMargins() {
        return (Insets) margins.clone();
    }
}
