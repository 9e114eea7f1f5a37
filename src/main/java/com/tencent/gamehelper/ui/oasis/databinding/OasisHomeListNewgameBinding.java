package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;

/**
 * Binding for oasis_home_list_newgame: the section tag, its "more" link and the card list.
 */
public abstract class OasisHomeListNewgameBinding extends ViewDataBinding {
  @Nullable
  public final TextView newGameTag;

  @Nullable
  public final RecyclerView recyclerView;

  @Nullable
  public final TextView showMore;

  protected Object mFunc1;

  protected Object mFunc2;

  protected OasisHomeListNewgameBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView newGameTag, RecyclerView recyclerView, TextView showMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newGameTag = newGameTag;
    this.recyclerView = recyclerView;
    this.showMore = showMore;
  }

  public void setFunc1(@Nullable Object func1) {
    this.mFunc1 = func1;
  }

  @Nullable
  public Object getFunc1() {
    return mFunc1;
  }

  public void setFunc2(@Nullable Object func2) {
    this.mFunc2 = func2;
  }

  @Nullable
  public Object getFunc2() {
    return mFunc2;
  }

  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListNewgameBinding)inflateInternal(inflater, R.layout.oasis_home_list_newgame, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListNewgameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListNewgameBinding)inflateInternal(inflater, R.layout.oasis_home_list_newgame, null, false, component);
  }

  public static OasisHomeListNewgameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListNewgameBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListNewgameBinding)bind(component, view, R.layout.oasis_home_list_newgame);
  }
}
