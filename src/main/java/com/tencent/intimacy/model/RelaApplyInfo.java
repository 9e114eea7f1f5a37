package com.tencent.intimacy.model;

/**
 * Plain data holder that starts visible with type 0 until fields are set.
 */
public class RelaApplyInfo{
    /** 标题*/
    public String title;

    /** 内容*/
    public String content;

    /** 描述*/
    public String description;

    /** 图标*/
    public String icon;

    /** 是否可见*/
    public boolean visible = true;

    /** 类型*/
    public int type = 0;

    /** 时间戳*/
    public long timestamp;
}
