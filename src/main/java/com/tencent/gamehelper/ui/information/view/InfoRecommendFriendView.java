/*
 * Embeds a RecommendFriendView as a feed item. The constructor finds it and sets its source,
 * vertical style and page id once. updateView passes the item's recommendFriendInfo to it, or null
 * when the item has no info, and shows the background only when info exists and showBg is set.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;

import com.tencent.g4p.friend.recommend.model.RecommendFriendInfo;
import com.tencent.g4p.friend.recommend.widget.RecommendFriendView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.InfoItem;

public class InfoRecommendFriendView extends InfoItemView {

  private RecommendFriendView recommendFriendView;

  public InfoRecommendFriendView(Context context, String prefix) {
    super(context, prefix);
    // The view must already be in this item's hierarchy when the constructor runs, or the calls
    // below fail on null.
    recommendFriendView = (RecommendFriendView) findViewById(R.id.recommend_friend_view);
    recommendFriendView.setSource(1);
    recommendFriendView.applyVerticalStyle();
    recommendFriendView.setPageId(101001);
  }

  @Override
  protected int getTitleViewId() {
    return 0;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_info_recommend_friend;
  }

  @Override
  public void updateView(final InfoItem mInfoItem) {
    // Only info is null-checked, so mInfoItem itself must be non-null. The cast requires
    // recommendFriendInfo to be a RecommendFriendInfo.
    RecommendFriendInfo recommendFriendInfo =
        mInfoItem.info == null ? null : (RecommendFriendInfo) mInfoItem.info.recommendFriendInfo;
    recommendFriendView.bindInfo(recommendFriendInfo);
    recommendFriendView.setShowBackground(mInfoItem.info != null && mInfoItem.info.showBg);
  }
}
