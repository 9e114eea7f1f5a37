/*
 * Declares the view references and the single bindable data value for the columninfo_win_layout
 * layout, plus the static inflate and bind helpers for it. A subclass supplies the views through
 * the protected constructor and implements setData. getData returns whatever that implementation
 * last stored in mData, or null before any call. The overloads without a component fall back to
 * DataBindingUtil's default component. The others pass the layout id to
 * ViewDataBinding.inflateInternal or bind.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.column.common.ColumnInfoData;

public abstract class ColumninfoWinLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout12;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView imageView11;

  /**
   * Filled with the layout's root view. ColumninfoWinLayoutBindingImpl passes bindings[0] as the
   * layout2 parameter.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final ImageView winClose;

  @NonNull
  public final TextView winTitle;

  @Bindable
  protected ColumnInfoData mData;

  /**
   * Parameters follow the alphabetical order of the fields, and a subclass must keep that order
   * because several share a type.
   */
  protected ColumninfoWinLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout12, ConstraintLayout emptyLayout, ImageView imageView11,
      ConstraintLayout layout2, RecyclerView recycle, TextView textView48, ImageView winClose,
      TextView winTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout12 = constraintLayout12;
    this.emptyLayout = emptyLayout;
    this.imageView11 = imageView11;
    this.layout_2 = layout2;
    this.recycle = recycle;
    this.textView48 = textView48;
    this.winClose = winClose;
    this.winTitle = winTitle;
  }

  /**
   * Accepts null. Whether storing a value also schedules a rebind is left to the implementation.
   */
  public abstract void setData(@Nullable ColumnInfoData data);

  @Nullable
  public ColumnInfoData getData() {
    return mData;
  }

  @NonNull
  public static ColumninfoWinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColumninfoWinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root.
    return ViewDataBinding.<ColumninfoWinLayoutBinding>inflateInternal(inflater, R.layout.columninfo_win_layout, null, false, component);
  }

  @NonNull
  public static ColumninfoWinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout params and the tree is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColumninfoWinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ColumninfoWinLayoutBinding>inflateInternal(inflater, R.layout.columninfo_win_layout, root, attachToRoot, component);
  }

  public static ColumninfoWinLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColumninfoWinLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from columninfo_win_layout.
    return (ColumninfoWinLayoutBinding)bind(component, view, R.layout.columninfo_win_layout);
  }
}
