/*
 * Binds seven views of a full-screen live layout from a source view into fields of a UIFullLayout
 * target, and clears those fields again in unbind. Each id is looked up with Butter Knife's
 * findRequiredViewAsType, which throws if the view is absent or is not of the given class, so a
 * layout missing any of these ids fails while the binding is being built. The binding keeps the
 * target only until unbind runs; after that, a second unbind call throws.
 */
package com.tencent.gamehelper.video.uicontroller;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class UIFullLayout_ViewBinding<T extends UIFullLayout> implements Unbinder {
  protected T target;

  @UiThread
  public UIFullLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_title, "field 'mTvTitle'", TextView.class);
    target.mIvDanmu = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_danmu, "field 'mIvDanmu'", ImageView.class);
    target.mTvOnline = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_online, "field 'mTvOnline'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_source, "field 'mTvSource'", TextView.class);
    target.mTvRoute = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_route, "field 'mTvRoute'", TextView.class);
    target.mTvOnlineIntitle = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_online_intitle, "field 'mTvOnlineIntitle'", TextView.class);
    // The live_full_play_controller view is cast to CheckBox, so the layout must declare a
    // CheckBox or a subclass of it there.
    target.mTvController = Utils.findRequiredViewAsType(source, AppResources.Id.live_full_play_controller, "field 'mTvController'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; the check turns a repeated call into an
    // exception instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvDanmu = null;
    target.mTvOnline = null;
    target.mTvSource = null;
    target.mTvRoute = null;
    target.mTvOnlineIntitle = null;
    target.mTvController = null;

    this.target = null;
  }
}
