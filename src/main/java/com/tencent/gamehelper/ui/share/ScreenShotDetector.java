/*
 * Watches the external image media store for new screenshots and reports the file path of each one
 * on the main thread. start registers a content observer, guarded by hasStart so it registers only
 * once, and stop removes it. While the observer is registered, each change under the external
 * images URI queries the newest row. That row is reported only if its path contains "screenshot"
 * in any case, it was added within four seconds of now, and its path differs from the last one
 * reported.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.tlog.a;

public class ScreenShotDetector {

    private static final String TAG = "ScreenShotDetector";

    /**
     * 实时监听最近4秒的截屏信息
     */
    public static final long DEFAULT_DETECT_WINDOW_SECONDS = 4;

    /**
     * 查询的排序方式：根据时间降序排列，保证第一个是最晚的照片
     */
    private static final String SORT_ORDER = "date_added DESC";

    private Context mContext;
    private OnShotListener mListener;
    private String mLastestFilePath;

    private boolean hasStart = false;

    /**
     * Keeps the application context instead of the one passed in, since the observer can stay
     * registered for a long time.
     */
    public ScreenShotDetector(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * With no handler, onChange is not delivered on the main thread, which is why the listener
     * call below is posted to the main looper.
     */
    private ContentObserver mContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (uri == null) {
                a.d(TAG, "ContentObserver.onChange error:uri=null");
                return;
            }

            // 只监听媒体库外部图片的改变
            if (!uri.toString().contains(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                return;
            }

            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(uri, new String[]{
                        MediaStore.Images.Media.DISPLAY_NAME,   //文件名称
                        MediaStore.Images.Media.DATA,   //文件的完整路径
                        MediaStore.Images.Media.DATE_ADDED,
                }, null, null, SORT_ORDER);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    // Converts milliseconds to seconds to match dateAdded; for example, dateAdded
                    // 1000 with currentTime 1003 passes, but 1005 is outside the four-second
                    // window.
                    long currentTime = System.currentTimeMillis() / 1000;
                    a.a(TAG, "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);

                    if (path.toLowerCase().contains("screenshot") && Math.abs(currentTime - dateAdded) <= DEFAULT_DETECT_WINDOW_SECONDS
                            && !path.equals(mLastestFilePath)) {
                        mLastestFilePath = path;
                        // 所谓的最后的截屏文件，就是根据时间排序的第一个。
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onShot(path);
                                }
                            }
                        });
                    }

                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    };

    private void registerScnShotListener() {
        hasStart = true;
        // notifyForDescendants is true so that changes to individual image URIs under the
        // collection also reach the observer.
        mContext.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                mContentObserver
        );
    }

    private void unregisterScnShotListener() {
        hasStart = false;
        mContext.getContentResolver().unregisterContentObserver(mContentObserver);
    }

    public String getLastestFilePath() {
        return mLastestFilePath;
    }

    public void setListener(OnShotListener listener) {
        mListener = listener;
    }

    public void start() {
        if (hasStart) {
            return;
        }
        a.n(TAG, "start()");
        registerScnShotListener();
    }

    public void stop() {
        a.n(TAG, "stop()");
        unregisterScnShotListener();
    }

    public interface OnShotListener {
        void onShot(String path);
    }
}
