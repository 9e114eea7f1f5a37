package com.tencent.gamehelper.ui.campbag.model;

/**
 * C2SItem.createItem sets expireTime from endTime for type 2 and to Long.MAX_VALUE for type 0.
 */
public class ValidDate {
    public int type; // 0 无限期, 1 固定天数, 2 时间段
    public int validDays; // 有效天数 type=1
    public long startTime; // 有效期开始时间 type=2
    public long endTime; // 有效期结束时间 type=2
    public long obtainTime; // 获得时间
    public long expireTime; // 过期时间
}
