/*
 * Declares the typed binding for the oasis_home_list_newgame layout. It exposes the layout's tag
 * TextView and RecyclerView plus two bindable OasisHomeListButtonDataBean variables with getters
 * and abstract setters. The inflate and bind overloads fix the layout id and fill in the default
 * component.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean;

public abstract class OasisHomeListNewgameBinding extends ViewDataBinding {
  @NonNull
  public final TextView newGameTag;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Read back by getFunc1; only a subclass's setFunc1 writes it.
   */
  @Bindable
  protected OasisHomeListButtonDataBean mFunc1;

  /**
   * Same role as mFunc1 for the second variable, read by getFunc2.
   */
  @Bindable
  protected OasisHomeListButtonDataBean mFunc2;

  protected OasisHomeListNewgameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView newGameTag, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newGameTag = newGameTag;
    this.recyclerView = recyclerView;
  }

  /**
   * Abstract so the concrete binding chooses whether a new value triggers a rebind.
   */
  public abstract void setFunc1(@Nullable OasisHomeListButtonDataBean func1);

  @Nullable
  public OasisHomeListButtonDataBean getFunc1() {
    return mFunc1;
  }

  public abstract void setFunc2(@Nullable OasisHomeListButtonDataBean func2);

  @Nullable
  public OasisHomeListButtonDataBean getFunc2() {
    return mFunc2;
  }

  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with DataBindingUtil's default component, which is
    // null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // All inflate routes converge here with the newgame layout id.
    return ViewDataBinding.<OasisHomeListNewgameBinding>inflateInternal(inflater, R.layout.oasis_home_list_newgame, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false return a detached root without parent layout params.
    return ViewDataBinding.<OasisHomeListNewgameBinding>inflateInternal(inflater, R.layout.oasis_home_list_newgame, null, false, component);
  }

  public static OasisHomeListNewgameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListNewgameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from oasis_home_list_newgame.
    return (OasisHomeListNewgameBinding)bind(component, view, R.layout.oasis_home_list_newgame);
  }
}
