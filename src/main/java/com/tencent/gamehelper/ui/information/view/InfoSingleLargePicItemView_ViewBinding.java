/*
 * Binds an InfoSingleLargePicItemView to a static image, an animated GIF view and a picture-count
 * label. The constructor fills all three fields from source, and unbind clears them and then the
 * target.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

import pl.droidsonroids.gif.GifImageView;

public class InfoSingleLargePicItemView_ViewBinding<T extends InfoSingleLargePicItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoSingleLargePicItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, AppResources.Id.image, "field 'image'", ImageView.class);
    // gif_image must be a GifImageView from the pl.droidsonroids.gif library, not just any
    // ImageView.
    target.gifImage = Utils.findRequiredViewAsType(source, AppResources.Id.gif_image, "field 'gifImage'", GifImageView.class);
    // tv_picNum must be a TextView, or the lookup throws.
    target.tvPicCount = Utils.findRequiredViewAsType(source, AppResources.Id.tv_picNum, "field 'tvPicCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.gifImage = null;
    target.tvPicCount = null;

    this.target = null;
  }
}
