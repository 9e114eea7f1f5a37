package com.tencent.gamehelper.ui.moment2.comment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;

/**
 * Fills CommentAttachView's fields from its layout. The findRequired calls throw if an id is
 * missing or the view has another type.
 */
public class CommentAttachView_ViewBinding<T extends CommentAttachView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentAttachView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.IdRes.comment_attach_time, "field 'mTvTime'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.IdRes.comment_attach_like, "field 'mTvLike'", TextView.class);
    // This id is the one onClick compares against to open the reply input.
    target.mTvComment = Utils.findRequiredViewAsType(source, R.IdRes.comment_attach_comment, "field 'mTvComment'", TextView.class);
    target.mPraiseImagView = Utils.findRequiredViewAsType(source, R.IdRes.praiseImageView, "field 'mPraiseImagView'", PraiseImageView.class);
    target.likeViewLayout = Utils.findRequiredView(source, R.IdRes.activity_feed_attach_like_layout, "field 'likeViewLayout'");
    target.mSourceLayout = Utils.findRequiredView(source, R.IdRes.comment_source_layout, "field 'mSourceLayout'");
  }
}
