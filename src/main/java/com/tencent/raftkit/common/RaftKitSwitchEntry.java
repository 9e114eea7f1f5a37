package com.tencent.raftkit.common;

import android.content.Context;

/**
 * 带开关状态的六芒星能力入口。
 * <p>
 * The panels show such an entry with an on/off label read from {@link #isChecked(Context)}; a
 * click toggles it through {@link #onClick(Context)}.
 */
public abstract class RaftKitSwitchEntry extends RaftKitEntry {

    /**
     * 开关当前是否打开。
     */
    public abstract boolean isChecked(Context context);
}
