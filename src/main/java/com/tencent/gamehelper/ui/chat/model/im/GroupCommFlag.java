/*
 * Integer flags for group settings by range: 1000x for member recommendation, 2000x for join
 * review, 3000x for join limits.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class GroupCommFlag {
    public static final int RECO_NONE = 0;
    public static final int RECO_OFF = 10001;
    public static final int RECO_ON = 10002;

    public static final int REVIEW_OFF = 20001; // 不需要待审核
    public static final int REVIEW_ON = 20002; // 需要待审核

    public static final int DISABLE_CROSS_SERVER = 30002; // 禁止跨区加群
    public static final int ONLY_SAME_SCHOOL_JOIN = 30003; // 仅允许同校加群
}
