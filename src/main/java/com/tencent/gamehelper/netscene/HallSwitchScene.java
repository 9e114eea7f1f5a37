package com.tencent.gamehelper.netscene;

/**
 * Moves a role from one hall (sub group) to another; same request as {@link ChangeSubGroupScene}.
 */
public class HallSwitchScene extends ChangeSubGroupScene {

    public HallSwitchScene(long roleId, long quitGroupId, long enterGroupId, int force) {
        super(roleId, quitGroupId, enterGroupId, force);
    }
}
