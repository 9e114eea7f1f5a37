/*
 * Owner's avatar, gender, id and nickname; MsgBannerAdapter shows gender 1 as male and 2 as
 * female.
 */
package com.tencent.g4p.square.bean;

/**
 * 群主信息
 */
public class OwnerInfoBean {
    public String ownerAvatar = ""; //群主头像
    public int gender = 0; //群主性别
    public String userId = "";
    public String nickName = ""; //群主昵称
}
