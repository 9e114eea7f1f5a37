/*
 * Request that reports one user's read acknowledgements as a list of acks.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMUpdateMsgAckReq {
    public String token;
    public long userId;
    public List<IMAckMsg> acks;
}
