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
 * Binding for oasis_home_list_ranking_tag; no view of that layout is used through the binding.
 */
public abstract class OasisHomeListRankingTagBinding extends ViewDataBinding {
  protected OasisHomeListRankingTagBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OasisHomeListRankingTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListRankingTagBinding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_tag, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankingTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListRankingTagBinding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_tag, null, false, component);
  }

  public static OasisHomeListRankingTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListRankingTagBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListRankingTagBinding)bind(component, view, R.layout.oasis_home_list_ranking_tag);
  }
}
