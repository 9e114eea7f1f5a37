package com.tencent.gamehelper.netscene;

/**
 * Hosts and online members of a group (response data: hosts, list, onlineNum); same request as
 * {@link GroupHostsScene}.
 */
public class ChatVipListScene extends GroupHostsScene {

    public ChatVipListScene(long groupId) {
        super(groupId);
    }
}
