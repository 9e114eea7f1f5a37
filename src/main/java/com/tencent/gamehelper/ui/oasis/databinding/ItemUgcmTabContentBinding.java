/*
 * Binds the item_ugcm_tab_content layout, whose one exposed view is a RecyclerView held in a
 * public final field. Callers either bind a view that already exists or inflate a new one. Both
 * paths end in a single library call carrying the layout id, with
 * DataBindingUtil.getDefaultComponent() supplied wherever no component is passed. The result is
 * cast to this type, which relies on the layout id mapping to a subclass of it.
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

public abstract class ItemUgcmTabContentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contentRecycler;

  protected ItemUgcmTabContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView contentRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once by the subclass constructor and never reassigned.
    this.contentRecycler = contentRecycler;
  }

  public static ItemUgcmTabContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUgcmTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root may be null. attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUgcmTabContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUgcmTabContentBinding)bind(component, view, R.layout.item_ugcm_tab_content);
  }

  @Deprecated
  @NonNull
  public static ItemUgcmTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemUgcmTabContentBinding)inflateInternal(inflater, R.layout.item_ugcm_tab_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUgcmTabContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUgcmTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is returned detached.
    return (ItemUgcmTabContentBinding)inflateInternal(inflater, R.layout.item_ugcm_tab_content, null, false, component);
  }
}
