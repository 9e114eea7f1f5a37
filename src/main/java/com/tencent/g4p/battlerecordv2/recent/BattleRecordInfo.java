/*
 * Plain data holder for one battle's summary; tags starts as an empty list rather than null.
 */
package com.tencent.g4p.battlerecordv2.recent;

import java.util.ArrayList;
import java.util.List;

public class BattleRecordInfo {
    //时间戳
    public long timestamp;
    //是否胜利
    public boolean win;
    //是否mvp
    public boolean mvp;
    //比赛模式
    public String mode;
    //标签
    public List<String> tags = new ArrayList<>();

    public boolean ranked = false;
}
