/*
 * Binds four views of the compact live layout into a UISimpleLayout target and releases them in
 * unbind. It uses live_simple_ ids for the online count, title, in-title count and controller,
 * where the full live layout uses live_full_ ids, so the two layouts can reuse the same field
 * names.
 */
package com.tencent.gamehelper.video.uicontroller;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class UISimpleLayout_ViewBinding<T extends UISimpleLayout> implements Unbinder {
  protected T target;

  @UiThread
  public UISimpleLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvOnline = Utils.findRequiredViewAsType(source, AppResources.Id.live_simple_online, "field 'mTvOnline'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.live_simple_title, "field 'mTvTitle'", TextView.class);
    target.mTvOnlineIntitle = Utils.findRequiredViewAsType(source, AppResources.Id.live_simple_online_intitle, "field 'mTvOnlineIntitle'", TextView.class);
    // The controller view is required to be a CheckBox.
    target.mTvController = Utils.findRequiredViewAsType(source, AppResources.Id.live_simple_play_controller, "field 'mTvController'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target reference has been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvOnline = null;
    target.mTvTitle = null;
    target.mTvOnlineIntitle = null;
    target.mTvController = null;

    this.target = null;
  }
}
