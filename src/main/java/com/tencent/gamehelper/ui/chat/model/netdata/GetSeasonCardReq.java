/*
 * Request body with a public user id and role id, both defaulting to zero.
 */
package com.tencent.gamehelper.ui.chat.model.netdata;

public class GetSeasonCardReq {
    public long userId;
    public long roleId;
}
