/*
 * Binds the comment text view under a source view to CommentContentView's mTvContent field and
 * sets that field back to null in unbind. Unbind may run only once, because a second call finds
 * target already null and throws.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class CommentContentView_ViewBinding<T extends CommentContentView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentContentView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.comment_content_text, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvContent = null;

    this.target = null;
  }
}
