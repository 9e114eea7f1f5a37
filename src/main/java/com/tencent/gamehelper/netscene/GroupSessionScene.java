package com.tencent.gamehelper.netscene;

/**
 * Messages of a group chat the user enters; same request and storage as {@link
 * OfflineChatRoomScene}.
 */
public class GroupSessionScene extends OfflineChatRoomScene {

    public GroupSessionScene(long groupId) {
        super(groupId);
    }

    public GroupSessionScene(long groupId, int cType) {
        super(groupId, cType);
    }
}
