/*
 * A plain holder that pairs an integer type code with a display title. The codes are the TYPE_
 * constants, valued 1 through 8, though nothing here checks that a given code is one of them.
 */
package com.tencent.gamehelper.ui.collection.model;

public class FragmentItem {

    /**
     * 资讯
     */
    public final static int TYPE_INFORMATION = 2;

    /**
     * 互动
     */
    public final static int TYPE_INTERACT = 3;

    /**
     * 订阅
     */
    public final static int TYPE_SUBSCRIBE = 4;

    /**
     * 专栏（资讯）
     */
    public final static int TYPE_COLUMN = 5;

    /**
     * 资讯包
     */
    public final static int TYPE_INFO_BUNDLE = 6;

    public final static int TYPE_COLLECTION = 1;

    /**
     * 点赞
     */
    public final static int TYPE_LIKE = 7;

    /**
     * 设置阵容方案
     */
    public final static int TYPE_SETTING_PLAN = 8;


    public int type;

    public String title;

    /**
     * Delegates with an empty title, so title is never null when this constructor is used.
     */
    public FragmentItem(int type){
        this(type, "");
    }

    public FragmentItem(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
