/*
 * Event payload pairing a zone key string with an int sort value, both set once at construction.
 */
package com.tencent.gamehelper.eventbus;

public class ChangeOasisDiscussionMomentTag {
    public String zoneKey;
    public int zoneSort;

    public ChangeOasisDiscussionMomentTag(String zoneKey, int zoneSort) {
        this.zoneKey = zoneKey;
        this.zoneSort = zoneSort;
    }
}
