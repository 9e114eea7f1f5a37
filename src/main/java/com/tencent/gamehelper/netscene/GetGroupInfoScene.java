package com.tencent.gamehelper.netscene;

/**
 * Info of a group the role belongs to, written to local storage; same request as {@link
 * GameGroupInfoScene}.
 */
public class GetGroupInfoScene extends GameGroupInfoScene {

    public GetGroupInfoScene(long groupId, long roleId, boolean isSavedGroup) {
        super(groupId, roleId, isSavedGroup);
    }
}
