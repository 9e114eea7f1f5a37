/*
 * Maps each role id to the friend list of that role.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.Map;

public class IMGetChattersFriendshipMatrixRsp {
    public Map<Long, ChatterFriendship> roleIdFriendshipMap;

}
