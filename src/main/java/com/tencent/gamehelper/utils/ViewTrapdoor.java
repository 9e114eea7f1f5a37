/*
 * Fires a callback when a view is clicked a given number of times within a time window.
 * registerView stores the settings in a wrapper under a dedicated tag id and installs a listener.
 * On each click the listener shifts the stored timestamps and compares the newest with the oldest.
 */
package com.tencent.gamehelper.utils;

import android.view.View;

import com.tencent.gamehelper.base.foundationutil.Callback;

//view 快速触发连续点击event封装类
public class ViewTrapdoor {


    public void registerView(View view, int times, long intervalMS, Callback cb){
        //参数校验
        if(view == null || cb == null || intervalMS<1 || times<1){
            // Nothing is registered and the view's existing click listener stays in place.
            return;
        }

        ViewTrapdoorWrapper viewTrapdoorWrapper = new ViewTrapdoorWrapper();
        // The wrapper uses its own tag id, leaving the default tag free. Registering again
        // replaces the wrapper and its click history.
        view.setTag(R.id.view_trapdoor_tag, viewTrapdoorWrapper);

        view.setOnClickListener(new ViewTrapdoorListener());

        viewTrapdoorWrapper.view = view;
        viewTrapdoorWrapper.callback = cb;
        viewTrapdoorWrapper.interval = intervalMS;
        // One slot per required click, all starting at 0.
        viewTrapdoorWrapper.clickTriggerTimes = new long[times];
    }

    public class ViewTrapdoorListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            ViewTrapdoorWrapper viewTrapdoorWrapper = (ViewTrapdoorWrapper)v.getTag(R.id.view_trapdoor_tag);
            long[] clickTriggerTimes = viewTrapdoorWrapper.clickTriggerTimes ;
            int length = clickTriggerTimes.length;
            // Shifts the history left and appends this click, so the array holds the last times
            // clicks, oldest first. For example, with times 3 and interval 500, clicks at 1000,
            // 1200 and 1400 give 1400 - 1000 = 400, which triggers.
            System.arraycopy(clickTriggerTimes, 1, clickTriggerTimes, 0, length-1);
            clickTriggerTimes[length - 1] = System.currentTimeMillis();

            //find
            boolean find = clickTriggerTimes[length - 1] - clickTriggerTimes[0] <= viewTrapdoorWrapper.interval;
            // Until times clicks have happened, slot 0 still holds 0, so the difference equals the
            // whole current time and never fits the window.
            if(find){
                if(viewTrapdoorWrapper.callback != null){
                    viewTrapdoorWrapper.callback.callback();
                    // Zeroing the history after the callback means the next trigger needs a full
                    // new series of clicks.
                    for(int i=0; i< length; i++){
                        clickTriggerTimes[i]=0;
                    }
                }
            }
        }
    }


    private class ViewTrapdoorWrapper{
        Callback callback;  //触发完要回调
        View view;
        long interval;      //连续触发的时间限制
        long[] clickTriggerTimes; //连续触发的目标数组

    }


}
