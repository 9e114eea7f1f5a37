package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

/**
 * Holds the views of R.layout.activity_handbook. A view whose id the layout lacks is null.
 */
public abstract class ActivityHandbookBinding extends ViewDataBinding {
  public final TextView actionTitle;

  public final ImageView actionbarLeft;

  public final ExceptionLayout exceptionLayout;

  public final ImageView homeBkg;

  public final SegmentedControlView indicator;

  public final ImageView redImg;

  public final ImageView roleChange;

  public final TextView roleName;

  public final TextView seasonName;

  public final ViewPager viewpager;

  /**
   * Parameters follow the field order.
   */
  protected ActivityHandbookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionTitle, ImageView actionbarLeft, ExceptionLayout exceptionLayout, ImageView homeBkg, SegmentedControlView indicator, ImageView redImg, ImageView roleChange, TextView roleName, TextView seasonName, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionTitle = actionTitle;
    this.actionbarLeft = actionbarLeft;
    this.exceptionLayout = exceptionLayout;
    this.homeBkg = homeBkg;
    this.indicator = indicator;
    this.redImg = redImg;
    this.roleChange = roleChange;
    this.roleName = roleName;
    this.seasonName = seasonName;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHandbookBinding>inflateInternal(inflater, R.layout.activity_handbook, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHandbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHandbookBinding>inflateInternal(inflater, R.layout.activity_handbook, null, false, component);
  }

  public static ActivityHandbookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHandbookBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHandbookBinding)bind(component, view, R.layout.activity_handbook);
  }
}
