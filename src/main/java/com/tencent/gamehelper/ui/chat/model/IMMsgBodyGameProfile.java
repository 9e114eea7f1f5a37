/*
 * Payload for IMMT_GAME_PROFILE: a role's division, server, name and season stats, all held as
 * display strings.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyGameProfile {
    public String divName;          //大区名
    public String serverName;
    public String roleName;
    public String divUrl;
    public String seasonTotalMatchCount;
    public String seasonWinRate;
    public String seasonKD;
}
