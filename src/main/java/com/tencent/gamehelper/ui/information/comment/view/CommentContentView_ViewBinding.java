/*
 * Butter Knife binding that finds the comment_content TextView inside the source view and assigns
 * it to the target's mTvContent, then clears that field and drops the target on unbind.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class CommentContentView_ViewBinding<T extends CommentContentView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentContentView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, AppResources.IdRes.comment_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
