package com.tf.write.model;

import java.io.Serializable;

/**
 * A list definition: the levels 0 to 8 of a list (null where a level is not defined). It is
 * kept in the document's formats as the style {@code \LIST\<id>}.
 */
public class ListDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ListLevel[] levels;

    /** A numbered list: level n indented 720 twips per level, hanging 360, 1. a. i. in turn. */
    public ListDefinition() {
        levels = new ListLevel[9];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new ListLevel(720 * (i + 1), -360, 720 * (i + 1), i % 3);
        }
    }

    /** A definition with copies of the levels. */
    public ListDefinition(ListLevel[] levels) {
        this.levels = new ListLevel[9];
        for (int i = 0; i < levels.length && i < 9; i++) {
            this.levels[i] = levels[i] == null ? null : levels[i].copy();
        }
    }

    /** The level, or null if it is not defined. */
    public ListLevel getLevelInfo(int level) {
        return levels[level];
    }

    /** Copies of the levels: changing them changes this definition only through ListUtil.storeLevels. */
    public ListLevel[] getLevels() {
        return new ListDefinition(levels).levels;
    }
}
