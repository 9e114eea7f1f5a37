/*
 * Exposes the ExceptionLayout and the two RecyclerViews of oasis_home_list_rankinggame_signle as
 * final fields, plus static factories that either inflate that layout or bind an existing view.
 * Each factory without a component argument forwards DataBindingUtil's default component to its
 * deprecated twin. Only those twins call into ViewDataBinding with the layout id. The subclass
 * constructor assigns each field once, and each field refers to a view inside the same inflated
 * tree.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public abstract class OasisHomeListRankinggameSignleBinding extends ViewDataBinding {
  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView tagRecycle;

  /**
   * View arguments arrive in field order: exceptionLayout, recyclerView, tagRecycle. The two
   * RecyclerView parameters share a type, so passing them in swapped order would still compile and
   * would bind each field to the other list.
   */
  protected OasisHomeListRankinggameSignleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExceptionLayout exceptionLayout, RecyclerView recyclerView,
      RecyclerView tagRecycle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exceptionLayout = exceptionLayout;
    this.recyclerView = recyclerView;
    this.tagRecycle = tagRecycle;
  }

  public static OasisHomeListRankinggameSignleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListRankinggameSignleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout. The downcast assumes that the binding
    // created for this layout id is of this type.
    return (OasisHomeListRankinggameSignleBinding)bind(component, view, R.layout.oasis_home_list_rankinggame_signle);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListRankinggameSignleBinding)inflateInternal(inflater, R.layout.oasis_home_list_rankinggame_signle, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankinggameSignleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root is detached and carries no parent-derived layout
    // parameters. The caller must add it to a container itself.
    return (OasisHomeListRankinggameSignleBinding)inflateInternal(inflater, R.layout.oasis_home_list_rankinggame_signle, null, false, component);
  }
}
