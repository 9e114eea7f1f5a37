/*
 * Abstract data-binding class for the layout oasis_home_list_rankinggame_signle, exposing its
 * exception layout and two RecyclerViews as non-null fields. Each inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public abstract class OasisHomeListRankinggameSignleBinding extends ViewDataBinding {
  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView tagRecycle;

  /**
   * Takes the views located by the subclass and assigns them to the final fields; the binding
   * component, root and local field count go unchanged to ViewDataBinding.
   */
  protected OasisHomeListRankinggameSignleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExceptionLayout exceptionLayout, RecyclerView recyclerView,
      RecyclerView tagRecycle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exceptionLayout = exceptionLayout;
    this.recyclerView = recyclerView;
    this.tagRecycle = tagRecycle;
  }

  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListRankinggameSignleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.inflateInternal(inflater, R.layout.oasis_home_list_rankinggame_signle, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.oasis_home_list_rankinggame_signle, null, false, component);
  }

  @Deprecated
  public static OasisHomeListRankinggameSignleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the cast here relies on the layout id mapping to
    // this binding type.
    return (OasisHomeListRankinggameSignleBinding)bind(component, view, R.layout.oasis_home_list_rankinggame_signle);
  }
}
