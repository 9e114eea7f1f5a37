package com.tencent.intimacy.model;

/**
 * One pending application row; state is overwritten locally after a successful reply.
 */
public class IntimacyReplyItem {
    /** 待回复申请的ID*/
    public int applyEventId;

    /** 申请时间*/
    public long applyTime;

    /** 申请用户的信息*/
    public IntimacyUserInfo user;

    /** 本人roleId*/
    public long selfRoleId;

    /** 回复状态*/
    public int state;

    /** 服务端返回的 auth 标记*/
    public boolean auth = false;
}
