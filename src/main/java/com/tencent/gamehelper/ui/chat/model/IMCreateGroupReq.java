/*
 * Request to create a group from a creator, an IMGroupType code, a name and the initial members;
 * unlike the add, leave and dismiss requests, it carries no sessionId.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.ArrayList;

/**
 * 创建一个新群要用的请求
 */

public class IMCreateGroupReq {
    public String creatorUserId;                //创建人的userId
    public int groupType;                       //群类型：参考IMGroupType
    public String groupName;                    //群名字
    public ArrayList<IMChatter>  members;       //群成员
}
