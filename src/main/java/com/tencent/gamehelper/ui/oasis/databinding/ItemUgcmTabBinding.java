/*
 * Binds the item_ugcm_tab layout, exposing contentRecycler, imageView4, moreButton and tabTitle as
 * public final fields. bind attaches to a view that is already inflated, and the inflate overloads
 * create one. Each overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to one that has it. That overload calls the
 * library with the layout id and casts the result. The subclass assigns the four views once
 * through the protected constructor.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;

public abstract class ItemUgcmTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contentRecycler;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView tabTitle;

  /**
   * The subclass must pass contentRecycler, imageView4, moreButton and tabTitle in this order. The
   * two TextView parameters would compile if swapped but would fill the wrong fields.
   */
  protected ItemUgcmTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView contentRecycler, ImageView imageView4, TextView moreButton, TextView tabTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentRecycler = contentRecycler;
    this.imageView4 = imageView4;
    this.moreButton = moreButton;
    this.tabTitle = tabTitle;
  }

  public static ItemUgcmTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUgcmTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. The root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUgcmTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUgcmTabBinding)bind(component, view, R.layout.item_ugcm_tab);
  }

  @Deprecated
  @NonNull
  public static ItemUgcmTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params.
    return (ItemUgcmTabBinding)inflateInternal(inflater, R.layout.item_ugcm_tab, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUgcmTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUgcmTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached.
    return (ItemUgcmTabBinding)inflateInternal(inflater, R.layout.item_ugcm_tab, null, false, component);
  }
}
