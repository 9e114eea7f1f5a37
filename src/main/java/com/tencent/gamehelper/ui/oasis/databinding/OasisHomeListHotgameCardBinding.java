/*
 * Declares the single RecyclerView of the hot-game card layout and the static factories for it.
 * The inflate variants without a component use DataBindingUtil's default component, and all of
 * them reach inflateInternal with layout oasis_home_list_hotgame_card. bind wraps a view already
 * inflated from that layout.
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

public abstract class OasisHomeListHotgameCardBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observable
   * fields from it.
   */
  protected OasisHomeListHotgameCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OasisHomeListHotgameCardBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned view is not added to any parent.
    return ViewDataBinding.<OasisHomeListHotgameCardBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card, null, false, component);
  }

  public static OasisHomeListHotgameCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListHotgameCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view coming from oasis_home_list_hotgame_card.
    return (OasisHomeListHotgameCardBinding)bind(component, view, R.layout.oasis_home_list_hotgame_card);
  }
}
