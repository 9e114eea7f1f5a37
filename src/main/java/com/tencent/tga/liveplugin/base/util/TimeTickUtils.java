/*
 * Broadcasts a once-per-second tick to registered listeners through one shared Handler. Public add
 * and remove calls post messages instead of changing the list directly, so list changes and ticks
 * all run in order on the thread whose Looper the Handler was built on. Adding the first listener
 * schedules the first tick, each tick schedules the next one second later before notifying
 * listeners, and removing the last listener cancels the pending tick. release cancels everything
 * and drops the shared instance, so the next getInstance builds a fresh one.
 */
package com.tencent.tga.liveplugin.base.util;

import android.os.Handler;
import android.os.Message;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeTickUtils{
    private static final String TAG = "TimeTickUtils";
    public Handler mHandler;
    private CopyOnWriteArrayList<OnTimeTickListener> mListeners;
    private static TimeTickUtils mInstance;
    //Handler消息：刷新显示时间
    private static final int UPDATE_TIMER = 1;
    //Handler消息：删除监听器
    private static final int REMOVE_LISTENER = 2;
    //HandlerMessage：添加监听器
    private static final int ADD_LISTENER = 3;

    public interface OnTimeTickListener {
        void onTimeTick();
    }
    public TimeTickUtils() {
        mListeners = new CopyOnWriteArrayList<>();
        // No Looper is passed, so the Handler binds to the constructing thread's Looper, and the
        // first getInstance call must happen on a thread that has one.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case UPDATE_TIMER:
                        update();
                        break;
                    case REMOVE_LISTENER:
                        doRemoveTimeTickListener((OnTimeTickListener) msg.obj);
                        break;
                    case ADD_LISTENER:
                        doAddTimeTickListener((OnTimeTickListener) msg.obj);
                        break;
                }
                return false;
            }
        });
    }

   public static synchronized TimeTickUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TimeTickUtils();
        }
        return mInstance;
    }
    private void startTimer() {
        try {
            AppLogUtil.log(TAG, "startTimer");
            mHandler.removeMessages(UPDATE_TIMER);
            mHandler.sendEmptyMessageDelayed(UPDATE_TIMER, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTimer() {
        try {
            AppLogUtil.log(TAG, "stopTimer");
            mHandler.removeMessages(UPDATE_TIMER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next tick is rescheduled before listeners run, so if a listener throws, the exception is
     * caught below and ticking goes on; that throw still skips the remaining listeners for this
     * tick.
     */
    private void update() {
        try {
            mHandler.removeMessages(UPDATE_TIMER);
            mHandler.sendEmptyMessageDelayed(UPDATE_TIMER, 1000);
            Iterator<OnTimeTickListener> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                OnTimeTickListener timeListener = iterator.next();
                timeListener.onTimeTick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addTimeTickListeners(OnTimeTickListener timeTickListener) {
        if(mHandler!=null){
            Message msg = mHandler.obtainMessage();
            msg.obj=timeTickListener;
            msg.what=ADD_LISTENER;
            mHandler.sendMessage(msg);
        }
    }

    private void doAddTimeTickListener(OnTimeTickListener timeTickListener) {
        try {
            AppLogUtil.log(TAG, "addTimeTickListeners");
            if (mListeners != null && !mListeners.contains(timeTickListener)) {
                mListeners.add(timeTickListener);
            }
            // This check also runs after a duplicate add; with exactly one listener, that restarts
            // the pending one-second delay.
            if (mListeners.size() == 1) {
                startTimer();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void doRemoveTimeTickListener(OnTimeTickListener timeTickListener) {
        try {

            AppLogUtil.log(TAG, "removeTimeTickListener");
            if (mListeners != null && mListeners.contains(timeTickListener)) {
                mListeners.remove(timeTickListener);
            }
            // Removing a listener that was never added still reaches here; with an empty list, it
            // only cancels a tick that was not pending.
            if (mListeners.size() == 0) {
                stopTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTimeTickListener(OnTimeTickListener timeTickListener) {
       if(mHandler!=null){
           Message msg = mHandler.obtainMessage();
           msg.obj=timeTickListener;
           msg.what=REMOVE_LISTENER;
           mHandler.sendMessage(msg);
       }
    }

    /**
     * After this the Handler is null, so add and remove calls on this object are ignored, and any
     * caller still holding it keeps that dead state.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        if (mListeners != null) {
            mListeners.clear();
        }
        mInstance = null;
    }

}
