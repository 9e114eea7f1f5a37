package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.view.photoview.PhotoView;

/**
 * Image view whose picture can be zoomed with pinch or double tap and dragged from the start.
 */
public class ScaleImageView extends PhotoView {

    public ScaleImageView(Context context) {
        super(context);
        enable();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enable();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enable();
    }
}
