/*
 * Fills the ten view fields of a HonorImageCardView from a source view and nulls them again in
 * unbind. The constructor performs required, typed lookups, so a missing id or a view of the wrong
 * class throws while the card is binding. HonorImageCardView's initView creates this binding
 * through ButterKnife.bind(this), passing the card as both target and source.
 */
package com.tencent.honor_img;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.base.RoundedImage.AsyncRoundedImageView;
import com.tencent.gamehelper.AppResources;

public class HonorImageCardView_ViewBinding<T extends HonorImageCardView> implements Unbinder {
  protected T target;

  @UiThread
  public HonorImageCardView_ViewBinding(T target, View source) {
    this.target = target;

    target.mHonoImage = Utils.findRequiredViewAsType(source, AppResources.Id.hono_image, "field 'mHonoImage'", ImageView.class);
    target.mImageLable = Utils.findRequiredViewAsType(source, AppResources.Id.hono_image_lable, "field 'mImageLable'", ImageView.class);
    target.mSelectFlag = Utils.findRequiredViewAsType(source, AppResources.Id.hono_image_select_flag, "field 'mSelectFlag'", ImageView.class);
    target.mImageTitle = Utils.findRequiredViewAsType(source, AppResources.Id.hono_image_title, "field 'mImageTitle'", TextView.class);
    target.mImageTime = Utils.findRequiredViewAsType(source, AppResources.Id.hono_image_time, "field 'mImageTime'", TextView.class);
    // iv_hero_head must be an AsyncRoundedImageView, not just any ImageView, for this cast to
    // succeed.
    target.mHeroHeader = Utils.findRequiredViewAsType(source, AppResources.Id.iv_hero_head, "field 'mHeroHeader'", AsyncRoundedImageView.class);
    // These four video fields keep their underscore names because the binding writes to the
    // target's fields by name.
    target.video_time = Utils.findRequiredViewAsType(source, AppResources.Id.video_time, "field 'video_time'", TextView.class);
    target.video_player_icon = Utils.findRequiredViewAsType(source, AppResources.Id.video_player_icon, "field 'video_player_icon'", ImageView.class);
    target.video_title = Utils.findRequiredViewAsType(source, AppResources.Id.video_title, "field 'video_title'", TextView.class);
    target.video_view_cnt = Utils.findRequiredViewAsType(source, AppResources.Id.video_view_cnt, "field 'video_view_cnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a second unbind after every field and the target have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHonoImage = null;
    target.mImageLable = null;
    target.mSelectFlag = null;
    target.mImageTitle = null;
    target.mImageTime = null;
    target.mHeroHeader = null;
    target.video_time = null;
    target.video_player_icon = null;
    target.video_title = null;
    // Each field bound in the constructor is cleared here, so the card keeps no references to its
    // views after unbind.
    target.video_view_cnt = null;

    this.target = null;
  }
}
