/*
 * Pairs a MsgInfo with a type code: 1 for a received barrage, 2 for one sent locally.
 */
package com.tencent.g4p.normallive.model;

import com.tencent.gamehelper.model.MsgInfo;

public class DanmakuInfo {

    public MsgInfo msgInfo;
    public int type;

    public DanmakuInfo(MsgInfo msgInfo, int type) {
        this.msgInfo = msgInfo;
        this.type = type;
    }

}
