/*
 * Plain FrameLayout container whose only added behavior is writing BEGIN and END log lines around
 * the framework's window attach and detach handling.
 */
package com.tencent.camerasdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tlog.TLog;

public class CameraRootView extends FrameLayout {
    private static final String TAG = "CameraRootView";

    /**
     * The (Context, AttributeSet) constructor is the one the layout inflater calls, so the view
     * can be declared in XML.
     */
    public CameraRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        TLog.info(TAG, "[onAttachedToWindow] + BEGIN");
        super.onAttachedToWindow();
        TLog.info(TAG, "[onAttachedToWindow] + END");
    }

    @Override
    public void onDetachedFromWindow() {
        TLog.info(TAG, "[onDetachedFromWindow] + BEGIN");
        super.onDetachedFromWindow();
        TLog.info(TAG, "[onDetachedFromWindow] + END");
    }
}
