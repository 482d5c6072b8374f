package com.tf.write.model;

import java.io.Serializable;

/**
 * The list membership of a paragraph (the paragraph attribute {@link ElementUtil#LIST_INFO}):
 * the list id, the level (0 to 8) and the level it had before. The numbers per level and the
 * level flags are filled in by {@link ElementUtil#getListInfo} from the paragraph's place in
 * the document.
 */
public class ListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int listId;
    private int level;
    private int previousLevel;
    private int levelFlags;
    private final int[] numbers = new int[9];

    public ListInfo(int listId, int level) {
        this.listId = listId;
        this.level = level;
        this.previousLevel = level;
    }

    public ListInfo copy() {
        ListInfo copy = new ListInfo(listId, level);
        copy.previousLevel = previousLevel;
        copy.levelFlags = levelFlags;
        System.arraycopy(numbers, 0, copy.numbers, 0, numbers.length);
        return copy;
    }

    public int getListId() {
        return listId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPreviousLevel(int previousLevel) {
        this.previousLevel = previousLevel;
    }

    /** Bit n is set if the paragraph is the first of its list and on level n. */
    public int getLevelFlags() {
        return levelFlags;
    }

    void setLevelFlags(int levelFlags) {
        this.levelFlags = levelFlags;
    }

    /** The 0-based place of the paragraph among the items of its list on the level. */
    public int getNumber(int level) {
        return numbers[level];
    }

    public void setNumber(int level, int n) {
        numbers[level] = n;
    }
}
