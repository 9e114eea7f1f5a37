/*
 * Declares the typed view fields and the factory methods for the view_column_info layout, which
 * shows a background image, a title and a description for a ColumnInfoData value. The inflate and
 * bind overloads without a component argument pass DataBindingUtil.getDefaultComponent() to their
 * deprecated counterparts. Those counterparts inflate or bind R.layout.view_column_info and cast
 * the result to this type. setData is abstract, so the subclass decides how the value reaches the
 * views.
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
import com.tencent.gamehelper.ui.column.common.ColumnInfoData;

public abstract class ViewColumnInfoBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView topicBg;

  @NonNull
  public final TextView topicDesc;

  @NonNull
  public final TextView topicTitle;

  /**
   * Holds the value last passed to setData; getData returns it unchanged, and it may be null.
   */
  @Bindable
  protected ColumnInfoData mData;

  /**
   * All three views come from the subclass's mapping of the layout, so they are set once here and
   * never replaced.
   */
  protected ViewColumnInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView topicBg, TextView topicDesc, TextView topicTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topicBg = topicBg;
    this.topicDesc = topicDesc;
    this.topicTitle = topicTitle;
  }

  public abstract void setData(@Nullable ColumnInfoData data);

  @Nullable
  public ColumnInfoData getData() {
    return mData;
  }

  @NonNull
  public static ViewColumnInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the two-argument form below, and both fix the layout to
   * view_column_info.
   */
  @Deprecated
  @NonNull
  public static ViewColumnInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnInfoBinding>inflateInternal(inflater,
        R.layout.view_column_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewColumnInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnInfoBinding>inflateInternal(inflater,
        R.layout.view_column_info, null, false, component);
  }

  public static ViewColumnInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast fails if the view passed in was inflated from a different layout.
   */
  @Deprecated
  public static ViewColumnInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewColumnInfoBinding)bind(component, view, R.layout.view_column_info);
  }
}
