/*
 * Binds the three views an InfoNormalItemView uses: its image, its video logo and the frame around
 * the image. The constructor fills the fields from source by id, and unbind clears them and the
 * target in one pass.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoNormalItemView_ViewBinding<T extends InfoNormalItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoNormalItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, AppResources.Id.image, "field 'image'", ImageView.class);
    target.videoLogo = Utils.findRequiredViewAsType(source, AppResources.Id.iv_video_logo, "field 'videoLogo'", ImageView.class);
    // frameImg is checked only for existence, not for type.
    target.frameImg = Utils.findRequiredView(source, AppResources.Id.frame_img, "field 'frameImg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.videoLogo = null;
    target.frameImg = null;

    this.target = null;
  }
}
