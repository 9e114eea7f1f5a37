package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.tencent.gamehelper.ui.column.common.ColumnInfoData;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.activity_column_bottom. It exposes the moment pager, its hot/new tags and the bottom layout, and holds one ColumnInfoData variable.
 */
public abstract class ActivityColumnBottomBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ViewPager tgtMomentViewpager;

  @NonNull
  public final View allTagContainer;

  @NonNull
  public final TextView hotTag;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final View momentTopicLink;

  @NonNull
  public final TextView momentTopicNum;

  @NonNull
  public final View bottomLayout;

  @Bindable
  protected ColumnInfoData mData;

  protected ActivityColumnBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager tgtMomentViewpager,
      View allTagContainer,
      TextView hotTag,
      TextView newTag,
      View momentTopicLink,
      TextView momentTopicNum,
      View bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tgtMomentViewpager = tgtMomentViewpager;
    this.allTagContainer = allTagContainer;
    this.hotTag = hotTag;
    this.newTag = newTag;
    this.momentTopicLink = momentTopicLink;
    this.momentTopicNum = momentTopicNum;
    this.bottomLayout = bottomLayout;
  }

  /**
   * Implementations store the value in mData and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable ColumnInfoData data);

  @Nullable
  public ColumnInfoData getData() {
    return mData;
  }

  @NonNull
  public static ActivityColumnBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityColumnBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityColumnBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityColumnBottomBinding>inflateInternal(inflater,
        R.layout.activity_column_bottom, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityColumnBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityColumnBottomBinding>inflateInternal(inflater,
        R.layout.activity_column_bottom, null, false, component);
  }

  public static ActivityColumnBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColumnBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_column_bottom for the cast to hold.
    return (ActivityColumnBottomBinding)bind(component, view, R.layout.activity_column_bottom);
  }
}
