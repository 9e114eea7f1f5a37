/*
 * Gives typed access to the view_column_section layout, whose only exposed view is a RecyclerView;
 * it declares no bound variables. The inflate overloads create the view tree from that layout, and
 * bind wraps a view already inflated from it. Overloads lacking a component argument pass
 * DataBindingUtil's default component. The binding sets nothing on the RecyclerView, so its
 * adapter and contents are left to the caller.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public abstract class ViewColumnSectionBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor, from the view found under the expect_recycle id.
   */
  @NonNull
  public final RecyclerView expectRecycle;

  protected ViewColumnSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView expectRecycle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expectRecycle = expectRecycle;
  }

  @NonNull
  public static ViewColumnSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root. With false, root only supplies layout
    // params, as in LayoutInflater.
    return ViewDataBinding.<ViewColumnSectionBinding>inflateInternal(inflater, R.layout.view_column_section, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewColumnSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewColumnSectionBinding>inflateInternal(inflater, R.layout.view_column_section, null, false, component);
  }

  public static ViewColumnSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnSectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewColumnSectionBinding)bind(component, view, R.layout.view_column_section);
  }
}
