/*
 * Request that updates a group's details. The photo, description and cross-server join settings
 * each have an op field next to the value itself.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMUpdateGroupInfoReq {
    public String sessionId;
    public String userId;
    public String groupDesc;
    public String groupPhotoUrl;
    public String thumbGroupPhotoUrl;
    public int recoFlag;
    public int reviewFlag;
    public int disableCrossServerJoin;
    public int opDisableCrossServerJoin;
    public int schoolLimit;
    public int opGroupPhotoUrlFlag;
    public int opGroupDescFlag;
}
