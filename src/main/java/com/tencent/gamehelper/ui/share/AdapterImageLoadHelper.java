/*
 * Tracks a batch of image loads and calls a LoadingListener once all tracked loads have ended.
 * Each listener from createMonitorListener is stored in a map under a new id, and its failure,
 * completion or cancellation callback removes it. When the map empties, a check is posted to the
 * main thread 30 ms later. That check fires onFinished only if no new listener was registered in
 * the meantime.
 */
package com.tencent.gamehelper.ui.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.atomic.AtomicInteger;

public class AdapterImageLoadHelper {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SparseArray<MyImageLoadingListener> mListenerMap = new SparseArray<MyImageLoadingListener>();
    private AtomicInteger mIdGenerator = new AtomicInteger();

    public interface LoadingListener {
        void onFinished();
    }

    private LoadingListener mLoadingListener = null;
    public LoadingListener getLoadingListener() {return mLoadingListener;}

    public void setLoadingListener(LoadingListener l) {
        this.mLoadingListener = l;
    }

    public ImageLoadingListener createMonitorListener() {
        MyImageLoadingListener listener = new MyImageLoadingListener(mIdGenerator.incrementAndGet());
        // Cancels a finish check already posted, so a load added during the 30 ms window holds
        // back onFinished until that load also ends.
        mHandler.removeCallbacks(mCheckFinishRunnable);
        mListenerMap.put(listener.getId(), listener);
        return listener;
    }

    private Runnable mCheckFinishRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks emptiness again because a listener created after the post may have been added
            // since. With no LoadingListener set, the finish is simply dropped.
            if (mListenerMap.size() == 0 && mLoadingListener != null) {
                mLoadingListener.onFinished();
            }
        }
    };

    private void onFinishd(MyImageLoadingListener listener) {
        mListenerMap.remove(listener.getId());
        // A listener that reports a second time finds its id already gone. If the map is empty,
        // another check is still posted.
        if (mListenerMap.size() == 0) {
            mHandler.postDelayed(mCheckFinishRunnable,30);
        }
    }

    private class MyImageLoadingListener implements ImageLoadingListener {
        private int mId;

        private MyImageLoadingListener(int id) {
            this.mId = id;
        }

        private int getId() {
            return mId;
        }

        /**
         * Starting is not counted: a load counts as pending from the moment its listener is
         * created until one of the other three callbacks arrives.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            AdapterImageLoadHelper.this.onFinishd(this);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            AdapterImageLoadHelper.this.onFinishd(this);
        }
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            AdapterImageLoadHelper.this.onFinishd(this);
        }
    }

}
