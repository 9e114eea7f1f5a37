/*
 * Binds the four ButterKnife-annotated view fields of DynamicInfoOperateSimpleView and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the target.
 * unbind nulls those fields and the stored target, so a second unbind fails.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;

public class DynamicInfoOperateSimpleView_ViewBinding<T extends DynamicInfoOperateSimpleView> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicInfoOperateSimpleView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name appears in that error message.
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.feed_attach_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.feed_attach_comment, "field 'mTvComment'", TextView.class);
    target.mPraiseImagView = Utils.findRequiredViewAsType(source, R.id.praiseImageView, "field 'mPraiseImagView'", PraiseImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLike = null;
    target.mTvComment = null;
    target.mPraiseImagView = null;
    target.mTimeText = null;

    this.target = null;
  }
}
