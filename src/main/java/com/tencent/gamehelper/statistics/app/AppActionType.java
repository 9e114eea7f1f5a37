/*
 * Fixed set of interaction types, each pairing an int id with a display name. Because the
 * constructor is private, the six constants are the only instances, so they can be compared by
 * reference.
 */
package com.tencent.gamehelper.statistics.app;

/**
 * 互动类型
 */

public class AppActionType {

    // 曝光
    public static final AppActionType action_type_view = new AppActionType(0, "曝光");

    // 点击
    public static final AppActionType action_type_click = new AppActionType(1, "点击");

    // 点赞
    public static final AppActionType action_type_like = new AppActionType(2, "点赞");

    // 评论
    public static final AppActionType action_type_comment = new AppActionType(3, "评论");

    // 踩
    public static final AppActionType action_type_dislike = new AppActionType(4, "踩");

    // 转发
    public static final AppActionType action_type_foward = new AppActionType(5, "转发");

    private int actionId;
    private String actionName;

    private AppActionType(int actionId, String actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        // Formats both fields, for example AppActionType{actionId=1, actionName='点击'}.
        return "AppActionType{" +
                "actionId=" + actionId +
                ", actionName='" + actionName + '\'' +
                '}';
    }
}
