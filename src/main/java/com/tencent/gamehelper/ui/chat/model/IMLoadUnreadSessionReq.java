/*
 * Requests one page of a user's unread sessions, chosen by page index and page size.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 * 加载分页方式
 */


public class IMLoadUnreadSessionReq {
    public String userId;       //发起人的userId
    public String token;        //发起验证的token
    public int pageIndex;       //待加载的页索引
    public int pageSize;        //每页记录大小
}
