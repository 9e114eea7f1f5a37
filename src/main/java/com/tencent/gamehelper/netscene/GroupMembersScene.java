package com.tencent.gamehelper.netscene;

/**
 * Hosts and online members of a group (response data: hosts, list, onlineNum); same request as
 * {@link GroupHostsScene}.
 */
public class GroupMembersScene extends GroupHostsScene {

    public GroupMembersScene(long groupId) {
        super(groupId);
    }
}
