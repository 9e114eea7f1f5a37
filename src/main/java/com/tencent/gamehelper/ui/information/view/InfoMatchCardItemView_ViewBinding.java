/*
 * Wires an InfoMatchCardItemView to its layout using the same twelve ids and field names as the
 * InfoMatchBigItem binding. The constructor resolves each id under source and assigns it to the
 * target. unbind nulls the fields and then the stored target, so the views are no longer reachable
 * from the card. Binding must happen before unbind, and unbind is a one-time call.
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

public class InfoMatchCardItemView_ViewBinding<T extends InfoMatchCardItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoMatchCardItemView_ViewBinding(T target, View source) {
    this.target = target;

    // If any lookup throws, the fields assigned before it stay set and the constructor never
    // returns a binding. A layout missing, say, team3 therefore leaves frame through icon2 filled
    // in.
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
    // team5 is a plain View lookup while team1 to team4 must be FrameLayout, so team5 may be any
    // view type in the layout.
    target.team5 = Utils.findRequiredView(source, AppResources.Id.team5, "field 'team5'");
    target.liveIcon = Utils.findRequiredViewAsType(source, AppResources.Id.live_icon, "field 'liveIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise find nothing left to clear.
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

    this.target = null;
  }
}
