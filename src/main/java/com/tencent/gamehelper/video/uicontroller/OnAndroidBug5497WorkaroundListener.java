/*
 * Enable and disable callbacks, with a shared listener constant whose two methods do nothing.
 */
package com.tencent.gamehelper.video.uicontroller;

public interface OnAndroidBug5497WorkaroundListener {
    void onEnable();

    void onDisable();


    OnAndroidBug5497WorkaroundListener listener = new OnAndroidBug5497WorkaroundListener() {
        @Override
        public void onEnable() {

        }

        @Override
        public void onDisable() {

        }
    };
}
