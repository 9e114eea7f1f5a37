package com.tencent.gamehelper.netscene;

/**
 * Turns one game tool of a role on (1) or off (0); same request as {@link
 * ChangeGameToolsStateScene}.
 */
public class GameToolChangeNetScene extends ChangeGameToolsStateScene {

    public GameToolChangeNetScene(long roleId, int id, int status) {
        super(roleId, id, status);
    }
}
