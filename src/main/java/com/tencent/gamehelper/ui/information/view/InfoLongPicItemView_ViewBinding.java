/*
 * Binds the static image view and the GIF image view of a long picture item to the target's
 * fields, and clears both on unbind. Construction and unbind pair up: unbind throws once target
 * has been set to null.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

import pl.droidsonroids.gif.GifImageView;

public class InfoLongPicItemView_ViewBinding<T extends InfoLongPicItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoLongPicItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image, "field 'mImage'", ImageView.class);
        // mGifImage is cast to GifImageView, so a layout that puts a plain ImageView under
        // gif_image fails at construction.
        target.mGifImage = Utils.findRequiredViewAsType(source, AppResources.ViewIds.gif_image, "field 'mGifImage'", GifImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImage = null;
        target.mGifImage = null;
        this.target = null;
    }
}
