/*
 * Click listener that drops clicks arriving within safeTime milliseconds (800 by default) of the
 * last accepted click; subclasses get only the accepted ones through onClicked.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {

    private static final String TAG = "SafeClickListener";
    private static final int SAFE_TIME = 800;
    private long lastProcessTime;
    private int safeTime = SAFE_TIME;

    protected abstract void onClicked(View view);

    @Override
    public final void onClick(View view) {
        long time = System.currentTimeMillis();
        // The check is strict, so a click exactly safeTime ms later is dropped. lastProcessTime
        // starts at 0, so the first click passes. It is per instance, so separate listeners
        // throttle independently.
        if (time - lastProcessTime > safeTime) {
            lastProcessTime = time;
            onClicked(view);
        }
    }

    public SafeClickListener() {
    }

    /**
     * @param safeTime 防连点时间，这就等于连续点击无效
     */
    public SafeClickListener(int safeTime) {
        this.safeTime = safeTime;
    }
}
