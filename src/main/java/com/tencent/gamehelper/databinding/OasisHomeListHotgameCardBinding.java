/*
 * Declares the typed binding for the oasis_home_list_hotgame_card layout. It exposes that layout's
 * RecyclerView and one bindable OasisItemBean. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the short overloads fill in
 * DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public abstract class OasisHomeListHotgameCardBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Backing field read by getFunc1; since it is protected, only a subclass's setFunc1 writes it.
   */
  @Bindable
  protected OasisItemBean mFunc1;

  protected OasisHomeListHotgameCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Left abstract so the concrete binding decides whether storing a new value also schedules a
   * rebind.
   */
  public abstract void setFunc1(@Nullable OasisItemBean func1);

  @Nullable
  public OasisItemBean getFunc1() {
    return mFunc1;
  }

  @NonNull
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // The layout id is fixed here, so every inflate overload yields a view tree from
    // oasis_home_list_hotgame_card.
    return ViewDataBinding.<OasisHomeListHotgameCardBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListHotgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the root comes back detached and LayoutInflater ignores
    // the root's XML layout params.
    return ViewDataBinding.<OasisHomeListHotgameCardBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card, null, false, component);
  }

  public static OasisHomeListHotgameCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListHotgameCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this same layout id.
    return (OasisHomeListHotgameCardBinding)bind(component, view, R.layout.oasis_home_list_hotgame_card);
  }
}
