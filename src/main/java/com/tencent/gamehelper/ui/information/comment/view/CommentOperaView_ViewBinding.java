/*
 * Looks up six child views of source by resource ID and stores them in fields of a
 * CommentOperaView target; unbind later sets those same fields to null and drops the target, so
 * both lists must change together when a field is added or removed.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class CommentOperaView_ViewBinding<T extends CommentOperaView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentOperaView_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'mCommentTime'", TextView.class);
    target.mReplyIcon = Utils.findRequiredViewAsType(source, R.id.reply_icon, "field 'mReplyIcon'", ImageView.class);
    target.mReplyNum = Utils.findRequiredViewAsType(source, R.id.reply_num, "field 'mReplyNum'", TextView.class);
    // The view with ID like_icon must be a PraiseImageView, or the lookup fails when binding.
    target.mLikeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'mLikeIcon'", com.tencent.gamehelper.view.PraiseImageView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
    // Uses the untyped lookup, so any View type is accepted here and stored without a cast.
    target.mSourceLayout = Utils.findRequiredView(source, R.id.comment_source_layout, "field 'mSourceLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentTime = null;
    target.mReplyIcon = null;
    target.mReplyNum = null;
    target.mLikeIcon = null;
    target.mLikeNum = null;
    target.mSourceLayout = null;

    this.target = null;
  }
}
