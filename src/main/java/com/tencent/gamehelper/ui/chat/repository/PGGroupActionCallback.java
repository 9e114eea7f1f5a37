/*
 * Result of creating a group or adding members, with session and group ids.
 */
package com.tencent.gamehelper.ui.chat.repository;

import java.util.List;

public interface PGGroupActionCallback {

    void onResult(int ret, String msg, String sessionId, long groupId, List<Object> friends);
}
