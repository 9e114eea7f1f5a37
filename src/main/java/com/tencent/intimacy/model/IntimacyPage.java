/*
 * Holds a list of Range2 entries, each a pair of long bounds named low and high.
 */
package com.tencent.intimacy.model;

import java.util.ArrayList;

public class IntimacyPage {
    /**
     * 区间列表
     */
    public ArrayList<Range2> items = new ArrayList<>();

    public static class Range2{
        public long low;
        public long high;
    }
}
