/*
 * Binds a TitleDescView to its title and function text views. The constructor assigns both from
 * source, and unbind clears them and then the target.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class TitleDescView_ViewBinding<T extends TitleDescView> implements Unbinder {
  protected T target;

  @UiThread
  public TitleDescView_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must resolve to TextViews, or construction throws IllegalStateException.
    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.title, "field 'mTvTitle'", TextView.class);
    target.mTvFunction = Utils.findRequiredViewAsType(source, AppResources.Id.function, "field 'mTvFunction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is a one-time call, and a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvFunction = null;

    this.target = null;
  }
}
