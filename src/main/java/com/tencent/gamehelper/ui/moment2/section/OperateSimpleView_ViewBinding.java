/*
 * Binds the operation bar of a feed item: the constructor looks up the more button, like, comment
 * and forward counters, praise animation view and time label in the given root view, and stores
 * them into the target's fields. unbind() clears those fields again and must be called at most
 * once per binding.
 */
package com.tencent.gamehelper.ui.moment2.section;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;

public class OperateSimpleView_ViewBinding<T extends OperateSimpleView> implements Unbinder {
  protected T target;

  @UiThread
  public OperateSimpleView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // a layout change fails here at bind time rather than later in the target.
    target.mIvMore = Utils.findRequiredViewAsType(source, AppResources.id.more_iv, "field 'mIvMore'", ImageView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, AppResources.id.feed_attach_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, AppResources.id.feed_attach_comment, "field 'mTvComment'", TextView.class);
    target.mTvForward = Utils.findRequiredViewAsType(source, AppResources.id.feed_attach_forward, "field 'mTvForward'", TextView.class);
    target.mPraiseImagView = Utils.findRequiredViewAsType(source, AppResources.id.praiseImageView, "field 'mPraiseImagView'", PraiseImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, AppResources.id.time_text, "field 'mTimeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference doubles as the bound flag, so a second unbind() throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvMore = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mTvForward = null;
    target.mPraiseImagView = null;
    target.mTimeText = null;

    // Dropping the target last lets the binding outlive the view without holding the target
    // object.
    this.target = null;
  }
}
