/*
 * Gives typed, final references to the views of the fragment_weekly_task layout, plus static
 * factories that create or attach a binding. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_weekly_task. Each bind overload ends in
 * ViewDataBinding.bind with the same layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms that take one. The constructor is
 * protected, so instances come from a subclass that locates the views and passes them in, and each
 * field then stays fixed.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public abstract class FragmentWeeklyTaskBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bigIcon;

  @NonNull
  public final ConstraintLayout bottomButtonLayout;

  @NonNull
  public final CheckBox button2;

  @NonNull
  public final View buttonLine;

  @NonNull
  public final TextView buyHandbookButton;

  @NonNull
  public final ConstraintLayout constraintLayout40;

  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final TextView getButton;

  @NonNull
  public final ConstraintLayout itemListLayout;

  @NonNull
  public final RecyclerView itemListRecycleView;

  @NonNull
  public final TextView note;

  @NonNull
  public final ConstraintLayout noteLayout;

  @NonNull
  public final TextView noteLine;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tipsWeekText;

  /**
   * Despite the name, this field holds the RecyclerView itself, and nothing here attaches an
   * adapter to it.
   */
  @NonNull
  public final RecyclerView weekAdapter;

  @NonNull
  public final ConstraintLayout weekBannerLayout;

  /**
   * View parameters are in alphabetical field order, from bigIcon to weekBannerLayout, not in
   * layout order, and each is stored exactly once. A subclass must pass its views in this same
   * order or the casts it makes will put views in the wrong fields.
   */
  protected FragmentWeeklyTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bigIcon, ConstraintLayout bottomButtonLayout, CheckBox button2, View buttonLine,
      TextView buyHandbookButton, ConstraintLayout constraintLayout40, ExceptionLayout exceptionLayout,
      TextView getButton, ConstraintLayout itemListLayout, RecyclerView itemListRecycleView,
      TextView note, ConstraintLayout noteLayout, TextView noteLine,
      SmartRefreshLayout smartRefreshLayout, TextView tipsWeekText, RecyclerView weekAdapter,
      ConstraintLayout weekBannerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bigIcon = bigIcon;
    this.bottomButtonLayout = bottomButtonLayout;
    this.button2 = button2;
    this.buttonLine = buttonLine;
    this.buyHandbookButton = buyHandbookButton;
    this.constraintLayout40 = constraintLayout40;
    this.exceptionLayout = exceptionLayout;
    this.getButton = getButton;
    this.itemListLayout = itemListLayout;
    this.itemListRecycleView = itemListRecycleView;
    this.note = note;
    this.noteLayout = noteLayout;
    this.noteLine = noteLine;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tipsWeekText = tipsWeekText;
    this.weekAdapter = weekAdapter;
    this.weekBannerLayout = weekBannerLayout;
  }

  @NonNull
  public static FragmentWeeklyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called earlier.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeeklyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view. With it
    // true, the view is also added to root. Either way the returned binding wraps the newly
    // inflated layout.
    return ViewDataBinding.<FragmentWeeklyTaskBinding>inflateInternal(inflater, R.layout.fragment_weekly_task, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeeklyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is neither attached nor given layout parameters from a
    // container, and the caller must add it somewhere itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeeklyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWeeklyTaskBinding>inflateInternal(inflater, R.layout.fragment_weekly_task, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_weekly_task instead of inflating a new
   * one.
   */
  public static FragmentWeeklyTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeeklyTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in should come from this layout.
    return (FragmentWeeklyTaskBinding)bind(component, view, R.layout.fragment_weekly_task);
  }
}
