/*
 * An immutable menu entry: its title, whether it shows a check mark, the check mark's state, and
 * an action run with a Context when tapped.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;

import io.reactivex.functions.Consumer;

class MenuItem2 {

    public MenuItem2(String title, boolean checkable, boolean checked, Consumer<Context> action) {
        this.title = title;
        this.checkable = checkable;
        this.checked = checked;
        this.action = action;
    }

    final String title;
    final boolean checkable;
    final boolean checked;
    final Consumer<Context> action;
}
