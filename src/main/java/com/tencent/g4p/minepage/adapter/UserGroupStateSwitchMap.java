/*
 * Numbers group states for a switch: USER_JOIN's ordinal holds 1, USER_SENDMSG's holds 2, and
 * every other GroupState stays 0, the array default.
 */
package com.tencent.g4p.minepage.adapter;

import com.tencent.g4p.minepage.model.GroupState;

/**
 * 用户圈子状态切换静态类
 */
public final class UserGroupStateSwitchMap {
    public static final int[] $SwitchMap$com$tencent$g4p$minepage$model$GroupState = new int[GroupState.values().length];

    static {
        $SwitchMap$com$tencent$g4p$minepage$model$GroupState[GroupState.USER_JOIN.ordinal()] = 1;
        $SwitchMap$com$tencent$g4p$minepage$model$GroupState[GroupState.USER_SENDMSG.ordinal()] = 2;
    }
}
