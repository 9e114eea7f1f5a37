/*
 * Butter Knife binding that finds the common_header_view inside the source view and assigns it to
 * the target's commonHeaderView, then clears that field and drops the target on unbind.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

public class CommentMsgTitleView_ViewBinding<T extends CommentMsgTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentMsgTitleView_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is absent or the view is not a
    // CommonLeftView.
    target.commonHeaderView = Utils.findRequiredViewAsType(source, AppResources.IdRes.common_header_view, "field 'commonHeaderView'", CommonLeftView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonHeaderView = null;
  }
}
