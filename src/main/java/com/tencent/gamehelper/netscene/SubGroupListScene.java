package com.tencent.gamehelper.netscene;

/**
 * The halls under a large group ({@link GetSubGroupScene}); the caller reads the "data" array.
 */
public class SubGroupListScene extends GetSubGroupScene {

    public SubGroupListScene(long roleId, long groupId) {
        super(roleId, groupId);
    }
}
