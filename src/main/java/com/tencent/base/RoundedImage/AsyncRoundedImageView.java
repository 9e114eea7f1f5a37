package com.tencent.base.RoundedImage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.gamehelper.utils.GlideUtil;

/**
 * RoundedImageView that loads its picture from a url itself (hero heads, role heads).
 */
public class AsyncRoundedImageView extends RoundedImageView {

    public AsyncRoundedImageView(Context context) {
        super(context);
    }

    public AsyncRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads url into this view; an empty url clears it. */
    public void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        GlideUtil.with(this).load(url).into(this);
    }
}
