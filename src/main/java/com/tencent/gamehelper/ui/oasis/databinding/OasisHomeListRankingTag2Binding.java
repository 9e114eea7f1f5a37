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
 * Binding for oasis_home_list_ranking_tag2; no view of that layout is used through the binding.
 */
public abstract class OasisHomeListRankingTag2Binding extends ViewDataBinding {
  protected OasisHomeListRankingTag2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OasisHomeListRankingTag2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingTag2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListRankingTag2Binding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_tag2, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankingTag2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankingTag2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListRankingTag2Binding)inflateInternal(inflater, R.layout.oasis_home_list_ranking_tag2, null, false, component);
  }

  public static OasisHomeListRankingTag2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListRankingTag2Binding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListRankingTag2Binding)bind(component, view, R.layout.oasis_home_list_ranking_tag2);
  }
}
