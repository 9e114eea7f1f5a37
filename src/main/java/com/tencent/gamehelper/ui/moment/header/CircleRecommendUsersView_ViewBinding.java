/*
 * Binds the seven view fields of CircleRecommendUsersView: the constructor looks up typed text,
 * image and list views plus two plain views and stores them in the target. unbind nulls every
 * field and the target, and throws if called twice.
 */
package com.tencent.gamehelper.ui.moment.header;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class CircleRecommendUsersView_ViewBinding<T extends CircleRecommendUsersView> implements Unbinder {
  protected T target;

  @UiThread
  public CircleRecommendUsersView_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another class, naming the
    // field in the message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.circle_title, "field 'mTitleTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_recommend, "field 'mCloseIv'", ImageView.class);
    target.mRecommendUsersArea = Utils.findRequiredViewAsType(source, R.id.recommend_users_area, "field 'mRecommendUsersArea'", LinearLayout.class);
    target.mChangeUsersTv = Utils.findRequiredViewAsType(source, R.id.change_users, "field 'mChangeUsersTv'", TextView.class);
    target.mAllAttention = Utils.findRequiredViewAsType(source, R.id.all_attention, "field 'mAllAttention'", TextView.class);
    // The content and bottom areas are stored as plain View, so only presence is checked, not
    // class.
    target.mContentView = Utils.findRequiredView(source, R.id.header_content, "field 'mContentView'");
    target.mBottomArea = Utils.findRequiredView(source, R.id.bottom_area_rl, "field 'mBottomArea'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, and a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mCloseIv = null;
    target.mRecommendUsersArea = null;
    target.mChangeUsersTv = null;
    target.mAllAttention = null;
    target.mContentView = null;
    target.mBottomArea = null;

    this.target = null;
  }
}
