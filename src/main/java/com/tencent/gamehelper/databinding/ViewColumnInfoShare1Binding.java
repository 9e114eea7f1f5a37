/*
 * Gives typed access to the views of the view_column_info_share_1 layout and to its one bound
 * ColumnInfoData variable. The static inflate overloads build a new view tree from that layout and
 * bind it, while bind wraps a view already inflated from it. Overloads without a component
 * argument pass DataBindingUtil's default component. The concrete subclass supplies the three view
 * fields through the constructor and implements setData.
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
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.column.common.ColumnInfoData;

public abstract class ViewColumnInfoShare1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView topicBg;

  @NonNull
  public final TextView topicDesc;

  @NonNull
  public final TextView topicTitle;

  /**
   * Holds the last value given to setData and is returned by getData; it is null until a value is
   * set.
   */
  @Bindable
  protected ColumnInfoData mData;

  /**
   * Receives views that the subclass has already located and cast. The subclass passes 0 for
   * _localFieldCount because it watches no observable fields.
   */
  protected ViewColumnInfoShare1Binding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ViewColumnInfoShare1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnInfoShare1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnInfoShare1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root. With false, root only supplies layout
    // params, as in LayoutInflater.
    return ViewDataBinding.<ViewColumnInfoShare1Binding>inflateInternal(inflater, R.layout.view_column_info_share_1, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewColumnInfoShare1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewColumnInfoShare1Binding>inflateInternal(inflater, R.layout.view_column_info_share_1, null, false, component);
  }

  public static ViewColumnInfoShare1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnInfoShare1Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which binding to build for this existing view, so no
    // new inflation takes place.
    return (ViewColumnInfoShare1Binding)bind(component, view, R.layout.view_column_info_share_1);
  }
}
