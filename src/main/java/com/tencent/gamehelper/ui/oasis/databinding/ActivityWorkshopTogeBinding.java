/*
 * Holds the six views of the activity_workshop_toge layout, with the same field names and types as
 * the workshop binding, and offers static factories that inflate that layout or bind a view
 * already inflated from it. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one, and those call
 * into ViewDataBinding with R.layout.activity_workshop_toge. No binding variables are declared, so
 * an instance serves for direct view access.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public abstract class ActivityWorkshopTogeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionbar;

  @NonNull
  public final ImageView actionbarBack;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView workshopRecyclerView;

  protected ActivityWorkshopTogeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionbar, ImageView actionbarBack, TextView actionbarTitle,
      ExceptionLayout exceptionLayout, SmartRefreshLayout smartRefreshLayout,
      RecyclerView workshopRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbar = actionbar;
    this.actionbarBack = actionbarBack;
    this.actionbarTitle = actionbarTitle;
    this.exceptionLayout = exceptionLayout;
    this.smartRefreshLayout = smartRefreshLayout;
    this.workshopRecyclerView = workshopRecyclerView;
  }

  @NonNull
  public static ActivityWorkshopTogeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWorkshopTogeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Every inflate path ends here or in the four-argument overload, both keyed on the toge layout
    // id rather than the workshop one.
    return ViewDataBinding.<ActivityWorkshopTogeBinding>inflateInternal(inflater, R.layout.activity_workshop_toge, null, false, component);
  }

  @NonNull
  public static ActivityWorkshopTogeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the inflated root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWorkshopTogeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityWorkshopTogeBinding>inflateInternal(inflater, R.layout.activity_workshop_toge, parent, attachToParent, component);
  }

  public static ActivityWorkshopTogeBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkshopTogeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_workshop_toge, identified by its layout id, and
    // casts the result to this type.
    return (ActivityWorkshopTogeBinding)bind(component, view, R.layout.activity_workshop_toge);
  }
}
