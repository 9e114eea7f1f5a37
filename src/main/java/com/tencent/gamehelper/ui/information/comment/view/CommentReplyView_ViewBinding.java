/*
 * Stores three TextViews found in source into a CommentReplyView's fields at construction. unbind
 * nulls them and then the held target, so it can succeed only once per binding.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class CommentReplyView_ViewBinding<T extends CommentReplyView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentReplyView_ViewBinding(T target, View source) {
    this.target = target;

    target.mFirstReply = Utils.findRequiredViewAsType(source, R.id.first_reply, "field 'mFirstReply'", TextView.class);
    target.mSecondReply = Utils.findRequiredViewAsType(source, R.id.second_reply, "field 'mSecondReply'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so repeated unbinding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFirstReply = null;
    target.mSecondReply = null;
    target.mMore = null;

    this.target = null;
  }
}
