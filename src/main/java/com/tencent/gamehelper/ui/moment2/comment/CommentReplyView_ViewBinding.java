/*
 * Binds a CommentReplyView's container, comment text and "more" text fields to child views found
 * by id under the source view, and clears them on unbind. The constructor must run first. unbind
 * works only once: it nulls the stored target, so a second call throws.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class CommentReplyView_ViewBinding<T extends CommentReplyView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentReplyView_ViewBinding(T target, View source) {
    this.target = target;

    target.mVgContainer = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_container, "field 'mVgContainer'", ViewGroup.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_content, "field 'mTvComment'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_more, "field 'mTvMore'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVgContainer = null;
    target.mTvComment = null;
    target.mTvMore = null;

    this.target = null;
  }
}
