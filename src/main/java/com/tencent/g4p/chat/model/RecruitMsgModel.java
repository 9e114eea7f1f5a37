package com.tencent.g4p.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Recruit payload. labels starts as an empty list, so it is not null by default.
 */
public class RecruitMsgModel {
    public long teamID;
    public long leaderUserID;
    public String name;
    public int memberCount;
    public int minSegmentLevel;
    public int mapType;
    public int mode;
    public int fppType;
    public int teamSizeType;
    public List<Integer> labels = new ArrayList<>();
}
