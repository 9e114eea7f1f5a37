/*
 * Image view that fetches a picture by address as a bitmap and sets it once it is ready. loadImage
 * ignores a null or empty address and leaves the current picture in place. It scopes the request
 * to the given fragment, or to this view when none is passed. setImageByUrl is the shortcut scoped
 * to the view.
 */
package com.tencent.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.utils.GlideUtil;

public class CustomImageView extends AppCompatImageView {

    /**
     * One target serves every load. Glide clears the earlier request on a target when a new one is
     * started into it, so only the latest address ends up shown.
     */
    private final SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            setImageBitmap(resource);
        }
    };

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void loadImage(final BaseFragment baseFragment, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (baseFragment != null) {
            GlideUtil.with(baseFragment).asBitmap().load(url).into(bitmapTarget);
        } else {
            GlideUtil.with(this).asBitmap().load(url).into(bitmapTarget);
        }
    }

    public void setImageByUrl(String photoUrl) {
        loadImage(null, photoUrl);
    }

}
