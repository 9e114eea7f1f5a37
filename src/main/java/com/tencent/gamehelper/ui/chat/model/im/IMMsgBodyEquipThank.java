/*
 * Equipment thanks payload with the item's id, quality, icon and name, plus the battle's id, URL,
 * map, mode, type and extra info.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyEquipThank {
    public String desc;
    public long id;
    public int quality;
    public String icon;
    public String name;
    public String battleId;
    public String battleUrl;
    public String mapMode;
    public String battleMode;
    public String battleType;
    public String extraInfo;
}
