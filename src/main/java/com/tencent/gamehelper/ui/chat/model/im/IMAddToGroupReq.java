/*
 * Request to add a list of chatters to a session's group.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.ArrayList;

public class IMAddToGroupReq {
    public String userId;
    public String sessionId;
    public ArrayList<IMChatter> members;

}
