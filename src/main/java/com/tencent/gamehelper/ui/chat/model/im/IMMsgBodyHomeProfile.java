/*
 * Home profile payload with role and server names, an area id, a home name, and int home level,
 * luxury score, sell count and enable values.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyHomeProfile {

    public String roleName;
    public String serverName;
    public int areaId;
    public String homeName;
    public int homeLevel;
    public int homeLuxuryScore;
    public int homeMarineSellCnt;
    public int marineEnable;
}
