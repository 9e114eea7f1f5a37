package com.tencent.g4p.singlegamerecord.model;

import java.util.LinkedHashMap;

/**
 * 单局战绩数据模型
 */
public class SingleGameRecordModel {

    /**
     * 单局战绩个人卡片数据：段位、积分与KD（含本局变化）、击杀等统计、能力雷达与评语、对局时长
     */
    public static class SingleGameData {
        public String levelName = "";
        public String levelIconUrl = "";
        public boolean hideRating = false;//隐藏积分与KD
        public String point = "";
        public int pointDelta = 0;//本局积分变化，正为上升
        public String kd = "";
        public float kdDelta = 0;//本局KD变化，正为上升
        public int killCount = 0;
        public int assistCount = 0;
        public int damage = 0;
        public int saveCount = 0;
        public String gameTimeText = "";
        public int gameTimeValue = 0;
        // 能力项名称 -> 得分(0-100)，按服务器返回顺序
        public LinkedHashMap<String, Float> radarScores = new LinkedHashMap<>();
        public String comment = "";
    }
}
