package com.tencent.gamehelper.netscene;

/**
 * Hosts and online members of a live chat group (response data: hosts, list, onlineNum); same
 * request as {@link GroupHostsScene}.
 */
public class HostListScene extends GroupHostsScene {

    public HostListScene(long groupId) {
        super(groupId);
    }
}
