/*
 * Describes one entry in a moment operations menu: a display name, an icon resource id and the
 * action type, which callers branch on.
 */
package com.tencent.gamehelper.ui.moment2.bean;

public class OperationBean {

    public String name;
    public TYPE type;
    public int picResId;

    public enum TYPE {
        SETBOTTOM,
        RECOMMEND,
        ADDTOCOLLECTION,
        TOPICRECOMMEND,
        SORT,
        SETTOP,
        DELETE,
        REPORT,
        OASISTOPICRECOMMEND,
        OASISWORKRECOMMEND,
        OASISDISCUSSIONRECOMMEND,       //取消推荐为全局动态不推荐
        TOPIC_MOMENT_IMPLICIT_RECC,     //取消推荐为全部推荐动态不推荐
        FEED_VISIBLE_RANGE,     //修改动态可见范围
        FEED_HOME_TOP,          //修改主页置顶
    }

    /**
     * Only the type is set here, so name stays null and picResId stays 0 until a caller assigns
     * them.
     */
    public OperationBean(TYPE type) {
        this.type = type;
    }
}
