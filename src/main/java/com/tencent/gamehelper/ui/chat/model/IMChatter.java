/*
 * Identifies one chat participant; chatterType, an IMChatterType code, tells which of the three id
 * fields applies.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMChatter {
    public int chatterType; //参考IMChatterType
    public String userId;    //chatterType为IMCT_CAMP_USER时使用
    public String appRoleId; //chatterType为IMCT_GAME_ROLE使用
    public String officialAccountId;   //chatterType为IMCT_OFFICIAL_ACCOUNT使用
}
