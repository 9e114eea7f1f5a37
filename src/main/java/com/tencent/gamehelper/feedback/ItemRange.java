/*
 * Fixed span of item indices that starts at start and covers count items.
 */
package com.tencent.gamehelper.feedback;

/**
 * Item区间范围，范围区间：[start ~ (start+count-1)]
 */
public class ItemRange {

    private int start;

    private int count;

    public ItemRange() {
        this(0, 0);
    }

    public ItemRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    /**
     * The end is inclusive: start 3 and count 4 give end 6, while count 0 gives start-1, so
     * contains matches no index.
     */
    public int getEnd() {
        return getStart() + getCount() - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= getStart() && index <= getEnd();
    }

}
