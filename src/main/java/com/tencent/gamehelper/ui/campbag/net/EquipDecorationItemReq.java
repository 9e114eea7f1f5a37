/*
 * Request to equip or take off one decoration item instance for a user.
 */
package com.tencent.gamehelper.ui.campbag.net;

public class EquipDecorationItemReq {

    public long userId;
    public String itemID;
    public String instanceID;
    public int isEquip; //1为装配，0为卸下
}
