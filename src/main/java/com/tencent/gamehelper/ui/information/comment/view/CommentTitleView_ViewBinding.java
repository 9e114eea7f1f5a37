/*
 * Fills a CommentTitleView's three view fields from source when built, and clears them in unbind.
 * Each lookup is required, so a layout missing any of these IDs fails at binding time.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

public class CommentTitleView_ViewBinding<T extends CommentTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentTitleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mSupport = Utils.findRequiredViewAsType(source, R.id.support_team, "field 'mSupport'", TextView.class);
    target.mSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mSubscribe'", TextView.class);
    // The common_header_view ID must resolve to a CommonLeftView, not just any View.
    target.commonHeaderView = Utils.findRequiredViewAsType(source, R.id.common_header_view, "field 'commonHeaderView'", CommonLeftView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSupport = null;
    target.mSubscribe = null;
    target.commonHeaderView = null;

    this.target = null;
  }
}
