/*
 * Binds an InfoPK2ItemView to seventeen views. The layout has a left side and a right side, each
 * with text, a button, a result and a progress bar, plus a centre icon, two gap views and an
 * author, views and likes line. The constructor assigns each field from source by id, and unbind
 * nulls all seventeen and then the target. As with the other bindings here, unbind is valid once,
 * after construction.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoPK2ItemView_ViewBinding<T extends InfoPK2ItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoPK2ItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.pkInfo = Utils.findRequiredViewAsType(source, AppResources.Id.pk_info, "field 'pkInfo'", TextView.class);
    // pkLeft, pkRight, pkIcon, leftGap and rightGap are fetched as plain Views with no type check.
    // Every other field must match the class passed to its lookup.
    target.pkLeft = Utils.findRequiredView(source, AppResources.Id.pk_left, "field 'pkLeft'");
    target.leftText = Utils.findRequiredViewAsType(source, AppResources.Id.left_text, "field 'leftText'", TextView.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, AppResources.Id.left_btn, "field 'leftBtn'", TextView.class);
    target.leftResult = Utils.findRequiredViewAsType(source, AppResources.Id.left_result, "field 'leftResult'", TextView.class);
    // The view at left_progress must be a ProgressBar, or the lookup throws IllegalStateException.
    // The same holds for right_progress below.
    target.leftProgress = Utils.findRequiredViewAsType(source, AppResources.Id.left_progress, "field 'leftProgress'", ProgressBar.class);
    target.pkRight = Utils.findRequiredView(source, AppResources.Id.pk_right, "field 'pkRight'");
    target.rightText = Utils.findRequiredViewAsType(source, AppResources.Id.right_text, "field 'rightText'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, AppResources.Id.right_btn, "field 'rightBtn'", TextView.class);
    target.rightResult = Utils.findRequiredViewAsType(source, AppResources.Id.right_result, "field 'rightResult'", TextView.class);
    target.rightProgress = Utils.findRequiredViewAsType(source, AppResources.Id.right_progress, "field 'rightProgress'", ProgressBar.class);
    target.pkIcon = Utils.findRequiredView(source, AppResources.Id.pk_icon, "field 'pkIcon'");
    target.leftGap = Utils.findRequiredView(source, AppResources.Id.left_gap, "field 'leftGap'");
    target.rightGap = Utils.findRequiredView(source, AppResources.Id.right_gap, "field 'rightGap'");
    // author, views and likes use the same ids as in InfoVote2ItemView, so the two layouts share
    // that footer's id names.
    target.author = Utils.findRequiredViewAsType(source, AppResources.Id.author, "field 'author'", TextView.class);
    target.views = Utils.findRequiredViewAsType(source, AppResources.Id.views, "field 'views'", TextView.class);
    target.likes = Utils.findRequiredViewAsType(source, AppResources.Id.likes, "field 'likes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null, the binding has been cleared, and further unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pkInfo = null;
    target.pkLeft = null;
    target.leftText = null;
    target.leftBtn = null;
    target.leftResult = null;
    target.leftProgress = null;
    target.pkRight = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightResult = null;
    target.rightProgress = null;
    target.pkIcon = null;
    target.leftGap = null;
    target.rightGap = null;
    target.author = null;
    target.views = null;
    target.likes = null;

    // Setting this last keeps the guard above meaningful for any later call.
    this.target = null;
  }
}
