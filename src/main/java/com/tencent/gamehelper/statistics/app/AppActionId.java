/*
 * Fixed set of app action ids. The private constructor limits instances to the three constants,
 * compared by reference, with getValue giving the int.
 */
package com.tencent.gamehelper.statistics.app;

/**
 * App行为ID
 * 用户使用app时的操作类型
 */

public class AppActionId {

    // 观看动态
    public static final AppActionId action_view_dynamic = new AppActionId(1);

    // 观看图片
    public static final AppActionId action_view_picture = new AppActionId(2);

    // 观看视频
    public static final AppActionId action_view_video = new AppActionId(3);

    private int actionId;

    private AppActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getValue() {
        return actionId;
    }

}
