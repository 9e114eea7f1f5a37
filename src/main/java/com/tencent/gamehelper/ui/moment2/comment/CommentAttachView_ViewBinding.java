/*
 * Binds six child views, found by id under a source view, to fields of a CommentAttachView, and
 * clears those fields again in unbind. The constructor sets every field at once, and ButterKnife's
 * required lookups throw if an id is missing from the layout. Each binder instance can be unbound
 * only once.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.PraiseImageView;

public class CommentAttachView_ViewBinding<T extends CommentAttachView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentAttachView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.comment_attach_time, "field 'mTvTime'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.comment_attach_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.comment_attach_comment, "field 'mTvComment'", TextView.class);
    target.mPraiseView = Utils.findRequiredViewAsType(source, R.id.praiseImageView, "field 'mPraiseImagView'", PraiseImageView.class);
    target.likeViewLayout = Utils.findRequiredView(source, R.id.activity_feed_attach_like_layout, "field 'likeViewLayout'");
    target.mSourceLayout = Utils.findRequiredView(source, R.id.comment_source_layout, "field 'mSourceLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mPraiseView = null;
    target.likeViewLayout = null;
    target.mSourceLayout = null;

    // Dropping the reference stops this binder from holding on to the view after unbinding.
    this.target = null;
  }
}
