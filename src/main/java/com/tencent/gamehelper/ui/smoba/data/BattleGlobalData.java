/*
 * Holds match-level values. The start time, match type and map are strings, the duration is an
 * int, and toString quotes each string field.
 */
package com.tencent.gamehelper.ui.smoba.data;

/**
 * 比赛数据
 */
public class BattleGlobalData {
    public String eventTime; // 比赛开始时间
    public int usedTime;// 比赛时长
    public String pvpTypeName;// 比赛类型
    public String mapName;// 地图

    @Override
    public String toString() {
        return "BattleGlobalData{" +
                "eventTime='" + eventTime + '\'' +
                ", usedTime=" + usedTime +
                ", pvpTypeName='" + pvpTypeName + '\'' +
                ", mapName='" + mapName + '\'' +
                '}';
    }
}
