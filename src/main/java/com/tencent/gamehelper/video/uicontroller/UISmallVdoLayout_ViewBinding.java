/*
 * Binds five views of a small video player layout into a UISmallVdoLayout target and nulls them in
 * unbind. The controller, timer, progress bar and play icon use the same ids as the full video
 * layout; only the title is looked up under its own id.
 */
package com.tencent.gamehelper.video.uicontroller;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class UISmallVdoLayout_ViewBinding<T extends UISmallVdoLayout> implements Unbinder {
  protected T target;

  @UiThread
  public UISmallVdoLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mCbController = Utils.findRequiredViewAsType(source, AppResources.Id.cb_controller, "field 'mCbController'", CheckBox.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, AppResources.Id.tv_timer, "field 'mTvTimer'", TextView.class);
    target.mSbProgress = Utils.findRequiredViewAsType(source, AppResources.Id.sb_progress, "field 'mSbProgress'", SeekBar.class);
    // The title uses video_simple_title instead of the live_full_title id that the full video
    // layout binds.
    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.video_simple_title, "field 'mTvTitle'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, AppResources.Id.iv_play, "field 'mIvPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target here means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbController = null;
    target.mTvTimer = null;
    target.mSbProgress = null;
    target.mTvTitle = null;
    target.mIvPlay = null;

    this.target = null;
  }
}
