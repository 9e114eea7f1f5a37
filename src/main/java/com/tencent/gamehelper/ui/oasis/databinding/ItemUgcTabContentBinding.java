/*
 * Binds a layout whose one exposed view is a RecyclerView, held in a public final field, and
 * offers static bind and inflate entry points for it. Every overload ends in one of two library
 * calls: ViewDataBinding.bind for a view that already exists, or inflateInternal for a new one.
 * Both calls carry the item_ugc_tab_content layout id. Overloads with no component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the overloads that take one.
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

public abstract class ItemUgcTabContentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contentRecycler;

  protected ItemUgcTabContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView contentRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned only here by the subclass constructor, so the reference stays fixed for the life of
    // the binding.
    this.contentRecycler = contentRecycler;
  }

  public static ItemUgcTabContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUgcTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUgcTabContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (ItemUgcTabContentBinding)bind(component, view, R.layout.item_ugc_tab_content);
  }

  @Deprecated
  @NonNull
  public static ItemUgcTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemUgcTabContentBinding)inflateInternal(inflater, R.layout.item_ugc_tab_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUgcTabContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUgcTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the new root detached from any ViewGroup.
    return (ItemUgcTabContentBinding)inflateInternal(inflater, R.layout.item_ugc_tab_content, null, false, component);
  }
}
