/*
 * Binds the title, the left and right text views and a WheelView of a WheelDialog target, and
 * nulls them in unbind. Every lookup is required and typed, so the dialog layout must contain all
 * four ids with matching classes.
 */
package com.tencent.gamehelper.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.feedback.WheelView;

public class WheelDialog_ViewBinding<T extends WheelDialog> implements Unbinder {
  protected T target;

  @UiThread
  public WheelDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, AppResources.Id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, AppResources.Id.tv_right, "field 'mTvRight'", TextView.class);
    // The wheel_view element must be an instance of the WheelView class from the feedback package
    // for this cast to succeed.
    target.mWheelView = Utils.findRequiredViewAsType(source, AppResources.Id.wheel_view, "field 'mWheelView'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind once the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mWheelView = null;

    this.target = null;
  }
}
