/*
 * Measures itself to exactly the size its parent offers and reports that size to an optional
 * PreviewSizeListener. The report is made during onMeasure, before the children are measured, and
 * again from onSizeChanged.
 */
package com.tencent.camerasdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.tlog.TLog;

/**
 * A layout that hosts the camera preview and reports its size to a listener.
 */
public class PreviewFrameLayout extends RelativeLayout {
    private static final String TAG = "PreviewFrameLayout";

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TLog.debug(TAG, "[PreviewFrameLayout] + BEGIN");
        TLog.debug(TAG, "[PreviewFrameLayout] + END");
    }

    @SuppressWarnings("AccessStaticViaInstance")
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int previewWidth = MeasureSpec.getSize(widthSpec);
        int previewHeight = MeasureSpec.getSize(heightSpec);

        TLog.debug(TAG, "[onMeasure] + BEGIN, before previewWidth = " + previewWidth + ", previewHeight = " + previewHeight);

        if (listener != null) {
            // This runs on every measure pass, so the listener can receive the same size many
            // times, and once more from onSizeChanged.
            listener.onPreviewSizeChanged(previewWidth, previewHeight);
        }

        // Turning both sizes into EXACTLY specs makes the layout fill the offered space whatever
        // the incoming mode; for example, an AT_MOST 1080 width is measured as exactly 1080.
        int previewWidthSpec = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);
        int previewHeightSpec = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(previewWidthSpec, previewHeightSpec);
        TLog.verbose(TAG, "[onMeasure] + END");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The framework calls this only when the laid-out size differs from the previous one, so
        // here the listener receives the final size after layout.
        TLog.verbose(TAG, "[onSizeChanged]" + " w = " + w + ", h = " + h + ", oldw = " + oldw + ", oldh = " + oldh );
        if (listener != null) {
            listener.onPreviewSizeChanged(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        TLog.verbose(TAG, "[onLayout]" + " changed = " + changed + ", l = " + l + ", t = " + t + ", r = " + r + ", b = " + b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface PreviewSizeListener {
        void onPreviewSizeChanged(int previewWidth, int previewHeight);
    }

    private PreviewSizeListener listener;
}
