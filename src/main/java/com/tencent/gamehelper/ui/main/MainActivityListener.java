/*
 * Declares two callback contracts: one lets a screen take over the back press, the other asks it
 * to refresh its content.
 */
package com.tencent.gamehelper.ui.main;

public class MainActivityListener {
    public interface OnBackPressedListener {

        /**
         * 处理back事件
         *
         * @return 是否拦截back操作
         */
        boolean onBackPressed();
    }

    public interface OnRemindedListener {

        /**
         * 提醒屏幕内容更新
         */
        void onRemindedUpdateView();
    }
}
