/*
 * Exposes typed references to the views of the activity_peakrank layout, along with the static
 * entry points that create or attach such a binding. The inflate overloads without a component
 * fetch DataBindingUtil's default component and delegate to the component-taking overloads. Those
 * pass R.layout.activity_peakrank to ViewDataBinding.inflateInternal. The bind overloads attach to
 * a view tree already inflated from that layout. The protected constructor only stores the views a
 * subclass hands it, and each field is final, so it is set once and never reassigned.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public abstract class ActivityPeakrankBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionTitle;

  @NonNull
  public final ConstraintLayout actionbar;

  @NonNull
  public final ImageView actionbarLeft;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ConstraintLayout bgTop;

  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final SegmentedControlView indicator;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout recyclerview;

  @NonNull
  public final ConstraintLayout region;

  @NonNull
  public final ImageView regionChange;

  @NonNull
  public final TextView regionChangeName;

  @NonNull
  public final TextView regionName;

  @NonNull
  public final TextView regionText;

  @NonNull
  public final ImageView roleChange;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final TextView seasonName;

  @NonNull
  public final SmartRefreshLayout smartLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Parameters are in alphabetical order of the field names. A subclass must pass each view in
   * exactly this order: many share a type, so a swap would still compile. _localFieldCount tells
   * the base class how many observable local fields to track.
   */
  protected ActivityPeakrankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionTitle, ConstraintLayout actionbar, ImageView actionbarLeft,
      ImageView bgImage, ConstraintLayout bgTop, ExceptionLayout exceptionLayout,
      SegmentedControlView indicator, View line, ConstraintLayout recyclerview,
      ConstraintLayout region, ImageView regionChange, TextView regionChangeName, TextView regionName,
      TextView regionText, ImageView roleChange, TextView roleName, TextView seasonName,
      SmartRefreshLayout smartLayout, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionTitle = actionTitle;
    this.actionbar = actionbar;
    this.actionbarLeft = actionbarLeft;
    this.bgImage = bgImage;
    this.bgTop = bgTop;
    this.exceptionLayout = exceptionLayout;
    this.indicator = indicator;
    this.line = line;
    this.recyclerview = recyclerview;
    this.region = region;
    this.regionChange = regionChange;
    this.regionChangeName = regionChangeName;
    this.regionName = regionName;
    this.regionText = regionText;
    this.roleChange = roleChange;
    this.roleName = roleName;
    this.seasonName = seasonName;
    this.smartLayout = smartLayout;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityPeakrankBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves the default component here, so a caller without one gets the same result as the
    // two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPeakrankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, and the layout params on the
    // layout file's root element are not resolved against any container.
    return ViewDataBinding.<ActivityPeakrankBinding>inflateInternal(inflater, R.layout.activity_peakrank, null, false, component);
  }

  @NonNull
  public static ActivityPeakrankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout params and the returned root stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPeakrankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPeakrankBinding>inflateInternal(inflater, R.layout.activity_peakrank, root, attachToRoot, component);
  }

  public static ActivityPeakrankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPeakrankBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view inflated from activity_peakrank, and the cast assumes the binding found for
    // that layout id is of this type.
    return (ActivityPeakrankBinding)bind(component, view, R.layout.activity_peakrank);
  }
}
