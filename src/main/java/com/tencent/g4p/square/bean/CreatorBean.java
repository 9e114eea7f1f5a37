/*
 * Plain holder for a group creator's chatter type, account ids and role id, defaulting to zero or
 * empty strings.
 */
package com.tencent.g4p.square.bean;

public class CreatorBean {
    public int chatterType = 0;                        // 聊天对象类型
    public int officialAccountId = 0;                  // 公众号id
    public String userId = "";                         // 用户id
    public String appRoleId = "";                      // 角色id
}
