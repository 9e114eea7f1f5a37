/*
 * Fills six view fields of a UIFullVdoLayout target from a source view and nulls them in unbind.
 * Each id is required and type-checked by findRequiredViewAsType, so a missing or wrongly typed
 * view throws during construction. The title and source ids are the same live_full_ ids used by
 * the full live layout, while the controller, timer, progress and play ids are shared with the
 * small video layout binding.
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

public class UIFullVdoLayout_ViewBinding<T extends UIFullVdoLayout> implements Unbinder {
  protected T target;

  @UiThread
  public UIFullVdoLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_title, "field 'mTvTitle'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_source, "field 'mTvSource'", TextView.class);
    target.mCbController = Utils.findRequiredViewAsType(source, AppResources.Id.cb_controller, "field 'mCbController'", CheckBox.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, AppResources.Id.tv_timer, "field 'mTvTimer'", TextView.class);
    // sb_progress must be a SeekBar, or the typed lookup throws.
    target.mSbProgress = Utils.findRequiredViewAsType(source, AppResources.Id.sb_progress, "field 'mSbProgress'", SeekBar.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, AppResources.Id.iv_play, "field 'mIvPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is one-shot: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvSource = null;
    target.mCbController = null;
    target.mTvTimer = null;
    target.mSbProgress = null;
    target.mIvPlay = null;

    this.target = null;
  }
}
