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
 * Binding for oasis_home_list_togethergame: the section tag, its "more" link and the game list.
 */
public abstract class OasisHomeListTogethergameBinding extends ViewDataBinding {
  @Nullable
  public final TextView togGameTag;

  @Nullable
  public final RecyclerView recyclerView;

  @Nullable
  public final TextView showMore;

  protected Object mFunc1;

  protected OasisHomeListTogethergameBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView togGameTag, RecyclerView recyclerView, TextView showMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.togGameTag = togGameTag;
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

  @NonNull
  public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListTogethergameBinding)inflateInternal(inflater, R.layout.oasis_home_list_togethergame, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListTogethergameBinding)inflateInternal(inflater, R.layout.oasis_home_list_togethergame, null, false, component);
  }

  public static OasisHomeListTogethergameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListTogethergameBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListTogethergameBinding)bind(component, view, R.layout.oasis_home_list_togethergame);
  }
}
