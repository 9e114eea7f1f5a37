/*
 * Numbers group states for a switch: MY_PRIVATE's ordinal holds 1, MY_PUBLIC's holds 2, and every
 * other GroupState stays 0, the array default.
 */
package com.tencent.g4p.minepage.adapter;

import com.tencent.g4p.minepage.model.GroupState;

/**
 * 个人中心，我的圈子切换状态静态类
 */
public final class MyGroupStateSwitchMap {
    public static final int[] $SwitchMap$com$tencent$g4p$minepage$model$GroupState = new int[GroupState.values().length];

    static {
        $SwitchMap$com$tencent$g4p$minepage$model$GroupState[GroupState.MY_PRIVATE.ordinal()] = 1;
        $SwitchMap$com$tencent$g4p$minepage$model$GroupState[GroupState.MY_PUBLIC.ordinal()] = 2;
    }
}
