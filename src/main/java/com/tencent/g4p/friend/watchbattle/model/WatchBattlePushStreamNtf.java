/*
 * Serializable push-stream notice with a result code and message, the target role and battle ids,
 * and the stream URL.
 */
package com.tencent.g4p.friend.watchbattle.model;

import java.io.Serializable;

public class WatchBattlePushStreamNtf implements Serializable {
    public int retCode;
    public String retMsg;
    public long targetAppRoleId;
    public long battleId;

    public String streamUrl;

}
