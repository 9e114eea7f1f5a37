/*
 * Binds a PraiseImageView to its two like images. The constructor finds each ImageView by resource
 * id under the source view and stores it on the target's fields. unbind nulls those fields again
 * and may run only once.
 */
package com.tencent.gamehelper.ui.moment.section;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class PraiseImageView_ViewBinding<T extends PraiseImageView> implements Unbinder {
  protected T target;

  @UiThread
  public PraiseImageView_ViewBinding(T target, View source) {
    this.target = target;

    target.feed_attach_like = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_attach_like_img, "field 'feed_attach_like'", ImageView.class);
    target.feed_attach_like_ani = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_attach_like_ani, "field 'feed_attach_like_ani'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than silently clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feed_attach_like = null;
    target.feed_attach_like_ani = null;

    this.target = null;
  }
}
