/*
 * Binds an InfoVideoCardItemView to thirteen views: a thumbnail, a like icon and count, a tag and
 * its gap, info and reason texts, a more button, a frame, a player frame, a PlayerView and two
 * logo views. The constructor resolves each id under source in this order. A failing lookup stops
 * construction, leaving earlier fields set. unbind nulls every field and then the target.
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
import com.tencent.gamehelper.video.PlayerView;

public class InfoVideoCardItemView_ViewBinding<T extends InfoVideoCardItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoVideoCardItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, AppResources.Id.img, "field 'img'", ImageView.class);
    // likeIcon, tagGap, more, frame, mPlayerFrame and both logo fields are plain View lookups
    // without a type check.
    target.likeIcon = Utils.findRequiredView(source, AppResources.Id.like_icon, "field 'likeIcon'");
    target.likeNum = Utils.findRequiredViewAsType(source, AppResources.Id.like_num, "field 'likeNum'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, AppResources.Id.tag, "field 'tag'", TextView.class);
    target.tagGap = Utils.findRequiredView(source, AppResources.Id.tag_gap, "field 'tagGap'");
    target.info = Utils.findRequiredViewAsType(source, AppResources.Id.info, "field 'info'", TextView.class);
    target.recoReason = Utils.findRequiredViewAsType(source, AppResources.Id.recoreason, "field 'recoReason'", TextView.class);
    target.more = Utils.findRequiredView(source, AppResources.Id.more, "field 'more'");
    target.frame = Utils.findRequiredView(source, AppResources.Id.frame, "field 'frame'");
    target.mPlayerFrame = Utils.findRequiredView(source, AppResources.Id.video_frame, "field 'mPlayerFrame'");
    target.mPlayerView = Utils.findRequiredViewAsType(source, AppResources.Id.info_playable_video, "field 'mPlayerView'", PlayerView.class);
    // mIvVideoLogo comes from img_icon, and iv_video_logo fills mPauseVideoLogo. This differs from
    // InfoSingleVideoItemView, where iv_video_logo is bound to mIvVideoLogo.
    target.mIvVideoLogo = Utils.findRequiredView(source, AppResources.Id.img_icon, "field 'mIvVideoLogo'");
    target.mPauseVideoLogo = Utils.findRequiredView(source, AppResources.Id.iv_video_logo, "field 'mPauseVideoLogo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.likeIcon = null;
    target.likeNum = null;
    target.tag = null;
    target.tagGap = null;
    target.info = null;
    target.recoReason = null;
    target.more = null;
    target.frame = null;
    target.mPlayerFrame = null;
    target.mPlayerView = null;
    target.mIvVideoLogo = null;
    target.mPauseVideoLogo = null;

    this.target = null;
  }
}
