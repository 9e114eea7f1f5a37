/*
 * Holds one official-account search hit, whether its name equals the keyword, and a first-letter
 * sort key.
 */
package com.tencent.g4p.friend.search.model;

import com.tencent.gamehelper.model.OfficialAccountsItem;

public class SearchItemAccountBean {
    public boolean isFullMatch;
    public OfficialAccountsItem data;
    public String firstChar;
}
