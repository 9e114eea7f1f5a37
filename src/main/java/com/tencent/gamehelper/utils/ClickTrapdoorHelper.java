/*
 * Fires a callback when a view gets a set number of clicks within a time window. setTrapdoor
 * stores a TrapdoorTag on the view and installs TrapdoorClickListener. On each click, the listener
 * reads that tag back to update the recent click times and test the window.
 */
package com.tencent.gamehelper.utils;

import android.view.View;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.AppResources.ViewIds;

/**
 * 通过连续点击触发回调的类
 *
 */
public class ClickTrapdoorHelper {

    /**
     * 添加tag的类
     */
    private class TrapdoorTag
    {
        /**
         * The last N click times, oldest first; all zero until N clicks have happened.
         */
        long[] clickTimes;   // 记录点击的时间轴
        long durationMs;  // 记录两头的时间间隔
        Callback callback;   // 触发时执行的回调
        View view; // saved for reference
    }

    // 监听器的实现
    public class TrapdoorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Depends on setTrapdoor having stored the tag under this id on the same view.
            TrapdoorTag trapdoorTag = (TrapdoorTag)v.getTag(ViewIds.view_trapdoor_tag);
            long[] clickTimes = trapdoorTag.clickTimes;
            int size = clickTimes.length;

            // 数组左移一位
            System.arraycopy(clickTimes, 1, clickTimes, 0, size - 1);
            clickTimes[size - 1] = System.currentTimeMillis();

            // Compares newest with oldest of the last N clicks. E.g. N=5, 2000 ms: clicks at 0,
            // 400, 800, 1200 and 1600 ms span 1600, so it fires. With fewer than N clicks, slot 0
            // is still 0 and the span is the whole clock value, so it fails.
            if((clickTimes[size - 1] - clickTimes[0]) <= trapdoorTag.durationMs
                && trapdoorTag.callback != null) {
                trapdoorTag.callback.callback();
                // Zeroing means the next trigger needs N fresh clicks rather than one more.
                for(int i = 0; i < size; ++i) {
                    clickTimes[i] = 0;
                }
            }
        }
    }


    /**
     * 设置暗门
     */
    public void setTrapdoor(View v, int clickTimes, long durationMs, Callback callback)
    {
        // Invalid arguments leave the view's tag and listener unchanged.
        if(v == null || callback == null || durationMs < 1 || clickTimes < 1) {
            return;
        }

        TrapdoorTag trapdoorTag = new TrapdoorTag();
        v.setTag(ViewIds.view_trapdoor_tag, trapdoorTag);
        v.setOnClickListener(new TrapdoorClickListener());

        trapdoorTag.view = v;
        trapdoorTag.callback = callback;
        trapdoorTag.durationMs = durationMs;
        trapdoorTag.clickTimes = new long[clickTimes];
    }
}
