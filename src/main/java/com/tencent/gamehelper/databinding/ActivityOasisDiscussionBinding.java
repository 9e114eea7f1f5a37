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
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.activity_oasis_discussion. It exposes the action bar, tab indicator, pager and hot/new tags.
 */
public abstract class ActivityOasisDiscussionBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View actionbarLeft;

  @NonNull
  public final FloatSubmitMomentEntryView floatMomentSubmitEntry;

  @NonNull
  public final TextView hotTag;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final ScrollableSegmentControllView tgtMomentIndicator;

  @NonNull
  public final ViewPager tgtMomentViewpager;

  protected ActivityOasisDiscussionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionbarLeft,
      FloatSubmitMomentEntryView floatMomentSubmitEntry,
      TextView hotTag,
      TextView newTag,
      ScrollableSegmentControllView tgtMomentIndicator,
      ViewPager tgtMomentViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarLeft = actionbarLeft;
    this.floatMomentSubmitEntry = floatMomentSubmitEntry;
    this.hotTag = hotTag;
    this.newTag = newTag;
    this.tgtMomentIndicator = tgtMomentIndicator;
    this.tgtMomentViewpager = tgtMomentViewpager;
  }

  @NonNull
  public static ActivityOasisDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDiscussionBinding>inflateInternal(inflater,
        R.layout.activity_oasis_discussion, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDiscussionBinding>inflateInternal(inflater,
        R.layout.activity_oasis_discussion, null, false, component);
  }

  public static ActivityOasisDiscussionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisDiscussionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_oasis_discussion for the cast to hold.
    return (ActivityOasisDiscussionBinding)bind(component, view, R.layout.activity_oasis_discussion);
  }
}
