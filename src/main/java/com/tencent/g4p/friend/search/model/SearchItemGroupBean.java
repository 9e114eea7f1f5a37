/*
 * Holds one group search hit; matchType says whether the name, id or member names matched, and
 * only member matches fill matchMemberList, with at most four members.
 */
package com.tencent.g4p.friend.search.model;

import com.tencent.gamehelper.model.Contact;

import java.util.List;

public class SearchItemGroupBean {
    public static final int MATCH_GROUP_NAME = 0;

    public static final int MATCH_GROUP_ID = 1;

    public static final int MATCH_GROUP_MEMBER = 2;

    /**
     * 是否全匹配
     */
    public boolean isFullMatch;

    /**
     * 匹配类型，群名，群id，群成员
     */
    public int matchType;

    public Contact group;

    public List<Contact> matchMemberList;

    public String firstChar;

}
