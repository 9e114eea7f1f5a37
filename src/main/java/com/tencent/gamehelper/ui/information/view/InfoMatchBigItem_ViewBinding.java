/*
 * Attaches an InfoMatchBigItem to the child views of its layout and later detaches them. The
 * constructor finds twelve views under source by resource id and stores each one in a field of the
 * target. unbind sets those same twelve fields to null and then drops the stored target. The
 * constructor must run first, and unbind may run only once, because a null target is how the
 * binding knows it is finished.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

/**
 * T accepts InfoMatchBigItem or any subclass of it, so the same binding serves both.
 */
public class InfoMatchBigItem_ViewBinding<T extends InfoMatchBigItem> implements Unbinder {
  protected T target;

  @UiThread
  public InfoMatchBigItem_ViewBinding(T target, View source) {
    this.target = target;

    // frame and team5 are looked up with no cast, so only their presence is checked. ButterKnife
    // throws IllegalStateException naming "field 'frame'" when source has no view with this id.
    // The typed lookups below also throw when the view found is not of the given class.
    target.frame = Utils.findRequiredView(source, AppResources.Id.frame, "field 'frame'");
    target.img = Utils.findRequiredViewAsType(source, AppResources.Id.img, "field 'img'", ImageView.class);
    target.team1 = Utils.findRequiredViewAsType(source, AppResources.Id.team1, "field 'team1'", FrameLayout.class);
    target.icon1 = Utils.findRequiredViewAsType(source, AppResources.Id.team1_icon, "field 'icon1'", ImageView.class);
    target.team2 = Utils.findRequiredViewAsType(source, AppResources.Id.team2, "field 'team2'", FrameLayout.class);
    target.icon2 = Utils.findRequiredViewAsType(source, AppResources.Id.team2_icon, "field 'icon2'", ImageView.class);
    target.team3 = Utils.findRequiredViewAsType(source, AppResources.Id.team3, "field 'team3'", FrameLayout.class);
    target.icon3 = Utils.findRequiredViewAsType(source, AppResources.Id.team3_icon, "field 'icon3'", ImageView.class);
    target.team4 = Utils.findRequiredViewAsType(source, AppResources.Id.team4, "field 'team4'", FrameLayout.class);
    target.icon4 = Utils.findRequiredViewAsType(source, AppResources.Id.team4_icon, "field 'icon4'", ImageView.class);
    target.team5 = Utils.findRequiredView(source, AppResources.Id.team5, "field 'team5'");
    target.liveIcon = Utils.findRequiredViewAsType(source, AppResources.Id.live_icon, "field 'liveIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frame = null;
    target.img = null;
    target.team1 = null;
    target.icon1 = null;
    target.team2 = null;
    target.icon2 = null;
    target.team3 = null;
    target.icon3 = null;
    target.team4 = null;
    target.icon4 = null;
    target.team5 = null;
    target.liveIcon = null;

    // Cleared only after every field, so the null check above rejects any later call.
    this.target = null;
  }
}
