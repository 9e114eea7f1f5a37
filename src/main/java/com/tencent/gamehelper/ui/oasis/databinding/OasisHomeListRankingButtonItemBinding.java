package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

/**
 * Binding for oasis_home_list_ranking_button_item, which has no views with ids.
 */
public abstract class OasisHomeListRankingButtonItemBinding extends ViewDataBinding {
  protected Object mItemData;

  protected OasisHomeListRankingButtonItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public void setItemData(@Nullable Object itemData) {
    this.mItemData = itemData;
  }

  @Nullable
  public Object getItemData() {
    return mItemData;
  }

  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListRankingButtonItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_button_item, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListRankingButtonItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_button_item, null, false, component);
  }

  public static OasisHomeListRankingButtonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListRankingButtonItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListRankingButtonItemBinding)bind(component, view, R.layout.oasis_home_list_ranking_button_item);
  }
}
