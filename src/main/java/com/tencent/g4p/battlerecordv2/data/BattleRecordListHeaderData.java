/*
 * Plain holder of header state for a battle record list: data and lock flags, ids, texts and
 * titles, with isMySelf false and titleList empty by default.
 */
package com.tencent.g4p.battlerecordv2.data;

import java.util.ArrayList;
import java.util.List;

public class BattleRecordListHeaderData {
    public boolean hasData;
    public boolean isLock;
    public long roleId;
    public long userId;
    public String lokeUrl;
    public String emptyDesc;
    public String emptyViewIcon;
    public List<String> titleList = new ArrayList<>();
    public boolean isMySelf = false;
}
