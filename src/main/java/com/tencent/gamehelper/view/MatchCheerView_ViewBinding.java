/*
 * Binds the progress frame, both progress halves and an image view of a MatchCheerView target,
 * then clears them in unbind. The first three use untyped lookups and the fourth a typed one; all
 * four are required, so a missing id throws while the binding is built.
 */
package com.tencent.gamehelper.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class MatchCheerView_ViewBinding<T extends MatchCheerView> implements Unbinder {
  protected T target;

  @UiThread
  public MatchCheerView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no cast, so these three ids may point to views of
    // any class.
    target.mProgressFrame = Utils.findRequiredView(source, AppResources.Id.progress_frame, "field 'mProgressFrame'");
    target.mProgressLeft = Utils.findRequiredView(source, AppResources.Id.progress1, "field 'mProgressLeft'");
    target.mProgressRight = Utils.findRequiredView(source, AppResources.Id.progress2, "field 'mProgressRight'");
    // Unlike the three progress views, dao is cast and must be an ImageView.
    target.mKnife = Utils.findRequiredViewAsType(source, AppResources.Id.dao, "field 'mKnife'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressFrame = null;
    target.mProgressLeft = null;
    target.mProgressRight = null;
    target.mKnife = null;

    this.target = null;
  }
}
