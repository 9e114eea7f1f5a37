/*
 * Escape equipment thanks payload with a battle id, the map and battle modes, a hard type, the
 * equipment name and an EscapeItemInfo.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyEscapeEquipThank {

    public String mapMode;
    public String battleMode;
    public String battleId;
    public String hardType;
    public String equipName; // 装备名
    public EscapeItemInfo equipInfo;
}
