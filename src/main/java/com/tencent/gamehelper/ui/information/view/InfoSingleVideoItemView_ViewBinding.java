/*
 * Binds an InfoSingleVideoItemView to its cover image, video logo, PlayerView, a notice frame and
 * the video container. The constructor assigns the five fields from source by id, and unbind nulls
 * them and then the target.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.video.PlayerView;

public class InfoSingleVideoItemView_ViewBinding<T extends InfoSingleVideoItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoSingleVideoItemView_ViewBinding(T target, View source) {
    this.target = target;

    // mImage and mIvVideoLogo use the ids image and iv_video_logo, the same ones
    // InfoNormalItemView binds.
    target.mImage = Utils.findRequiredViewAsType(source, AppResources.Id.image, "field 'mImage'", ImageView.class);
    target.mIvVideoLogo = Utils.findRequiredViewAsType(source, AppResources.Id.iv_video_logo, "field 'mIvVideoLogo'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, AppResources.Id.info_playable_video, "field 'mPlayerView'", PlayerView.class);
    // mDataTrafficFrame is found under the id live_notice_content. It and mVideoContainer are
    // untyped lookups.
    target.mDataTrafficFrame = Utils.findRequiredView(source, AppResources.Id.live_notice_content, "field 'mDataTrafficFrame'");
    target.mVideoContainer = Utils.findRequiredView(source, AppResources.Id.video_container, "field 'mVideoContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mIvVideoLogo = null;
    target.mPlayerView = null;
    target.mDataTrafficFrame = null;
    target.mVideoContainer = null;

    this.target = null;
  }
}
