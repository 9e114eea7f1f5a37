package com.tencent.gamehelper.netscene;

/**
 * SNS (QQ/WeChat) friends of a role in the given sort; same request and storage as {@link
 * SnsFriendScene}.
 */
public class GetSnsFriendScene extends SnsFriendScene {

    public GetSnsFriendScene(long roleId, String openId, int sort) {
        super(roleId, openId, sort);
    }
}
