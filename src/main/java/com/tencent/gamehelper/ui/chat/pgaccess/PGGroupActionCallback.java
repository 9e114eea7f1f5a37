/*
 * Reports a group action's result with its session, derived group id and the member list that was
 * sent.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import java.util.List;

public interface PGGroupActionCallback {
    void onResult(int resultCode, String resultMsg, String sessionId, long groupId, List<Object> memberList);
}
