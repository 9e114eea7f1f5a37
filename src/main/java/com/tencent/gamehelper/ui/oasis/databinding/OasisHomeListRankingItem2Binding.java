package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;

import com.tencent.gamehelper.ui.oasis.R;

/**
 * Binding for oasis_home_list_ranking_item2: one ranking row.
 */
public abstract class OasisHomeListRankingItem2Binding extends ViewDataBinding {
  @Nullable
  public final TextView hotMark;

  @Nullable
  public final CustomRoundImageView rankImgIcon;

  @Nullable
  public final TextView rankInfo;

  @Nullable
  public final TextView rankTitle;

  @Nullable
  public final ImageView rankTopIcon;

  @Nullable
  public final TextView rankTopText;

  @Nullable
  public final TextView tag1;

  @Nullable
  public final TextView tag2;

  @Nullable
  public final TextView tag3;

  protected Object mItemData;

  protected OasisHomeListRankingItem2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView hotMark, CustomRoundImageView rankImgIcon, TextView rankInfo, TextView rankTitle, ImageView rankTopIcon, TextView rankTopText, TextView tag1, TextView tag2, TextView tag3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotMark = hotMark;
    this.rankImgIcon = rankImgIcon;
    this.rankInfo = rankInfo;
    this.rankTitle = rankTitle;
    this.rankTopIcon = rankTopIcon;
    this.rankTopText = rankTopText;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
  }

  public void setItemData(@Nullable Object itemData) {
    this.mItemData = itemData;
  }

  @Nullable
  public Object getItemData() {
    return mItemData;
  }

  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListRankingItem2Binding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_item2, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListRankingItem2Binding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_item2, null, false, component);
  }

  public static OasisHomeListRankingItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListRankingItem2Binding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListRankingItem2Binding)bind(component, view, R.layout.oasis_home_list_ranking_item2);
  }
}
