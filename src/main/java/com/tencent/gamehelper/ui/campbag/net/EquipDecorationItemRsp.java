/*
 * Result code and message returned for an equip or unequip request.
 */
package com.tencent.gamehelper.ui.campbag.net;

public class EquipDecorationItemRsp {

    public int retCode;
    public String retMsg;
}
