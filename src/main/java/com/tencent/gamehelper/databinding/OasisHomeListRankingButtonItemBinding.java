/*
 * Abstract binding for the oasis_home_list_ranking_button_item layout. It holds a single
 * OasisItemBean as its data variable and exposes no view fields. Subclasses implement setItemData,
 * and getItemData returns whatever was last stored. The static bind and inflate methods resolve to
 * ViewDataBinding with this layout's id, using DataBindingUtil's default component when none is
 * given.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public abstract class OasisHomeListRankingButtonItemBinding extends ViewDataBinding {
  @Bindable
  protected OasisItemBean mItemData;

  protected OasisHomeListRankingButtonItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItemData(@Nullable OasisItemBean itemData);

  @Nullable
  public OasisItemBean getItemData() {
    return mItemData;
  }

  public static OasisHomeListRankingButtonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListRankingButtonItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is of this type. The view must be
    // the root of that layout.
    return (OasisHomeListRankingButtonItemBinding)bind(component, view, R.layout.oasis_home_list_ranking_button_item);
  }

  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params when non-null, and the view is attached to it only if
    // attachToRoot is true.
    return (OasisHomeListRankingButtonItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.oasis_home_list_ranking_button_item, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankingButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return (OasisHomeListRankingButtonItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.oasis_home_list_ranking_button_item, null, false, component);
  }
}
