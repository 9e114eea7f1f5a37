/*
 * Header row before a result section: type picks its title, and hasMore marks a section cut to
 * three.
 */
package com.tencent.g4p.friend.search.model;

public class SearchItemSectionBean {
    public String keyword;
    public int type;
    public boolean hasMore;
}
