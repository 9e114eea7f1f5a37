/*
 * Declares the typed view fields and the factory methods for the view_column_empty layout, which
 * shows an image and an info text for an EmptyData value. Every inflate and bind overload without
 * a component argument passes DataBindingUtil.getDefaultComponent() to its deprecated counterpart.
 * That counterpart inflates or binds R.layout.view_column_empty through the data binding library,
 * and the result is cast to this type. setData is abstract, so storing the value and refreshing
 * the views is left to the subclass.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.column.common.EmptyData;

public abstract class ViewColumnEmptyBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final TextView info;

  /**
   * Holds the value last passed to setData; getData returns it unchanged, and it may be null.
   */
  @Bindable
  protected EmptyData mData;

  /**
   * The views are handed in by the subclass after it maps the inflated layout, so these fields are
   * never reassigned afterwards.
   */
  protected ViewColumnEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView14, TextView info) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView14 = imageView14;
    this.info = info;
  }

  public abstract void setData(@Nullable EmptyData data);

  @Nullable
  public EmptyData getData() {
    return mData;
  }

  @NonNull
  public static ViewColumnEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both inflate forms with a component argument pass the same layout id to inflateInternal, so
   * the binding type returned always matches view_column_empty.
   */
  @Deprecated
  @NonNull
  public static ViewColumnEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnEmptyBinding>inflateInternal(inflater,
        R.layout.view_column_empty, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewColumnEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnEmptyBinding>inflateInternal(inflater,
        R.layout.view_column_empty, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the cast in the two-argument form fails if the view was
   * not inflated from view_column_empty.
   */
  public static ViewColumnEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewColumnEmptyBinding)bind(component, view, R.layout.view_column_empty);
  }
}
