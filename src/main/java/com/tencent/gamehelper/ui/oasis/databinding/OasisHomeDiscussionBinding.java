/*
 * Gives typed access to seventeen views of the oasis_home_discussion layout: ConstraintLayouts,
 * TextViews, ImageViews, plain Views and an AutoScrollBanner. It also offers static factories that
 * inflate that layout or bind to a view already inflated from it. The fields and constructor
 * parameters are in alphabetical order, while the subclass finds the views in a different slot
 * order. So every positional cast in the subclass must stay in step with the parameter list here.
 * Each inflate and bind overload ends in ViewDataBinding with the oasis_home_discussion layout id,
 * using the default component when none is given.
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

import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.gamehelper.ui.oasis.R;

public abstract class OasisHomeDiscussionBinding extends ViewDataBinding {
  /**
   * Holds the layout's root. The subclass takes it from slot 0 of the mapped array, while every
   * other field here comes from an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayout3333;

  @NonNull
  public final ConstraintLayout constraintLayout48;

  @NonNull
  public final TextView goButton;

  @NonNull
  public final ImageView hotArrowIcon;

  /**
   * Declared as AutoScrollBanner, so the view inflated under hotDiscussionBanner must be that
   * class or a subclass of it for the subclass's cast to succeed.
   */
  @NonNull
  public final AutoScrollBanner hotDiscussionBanner;

  @NonNull
  public final ConstraintLayout hotDiscussionLayout;

  /**
   * Both hotDivider and placeholder are typed as plain View, so only View methods are available on
   * them without a further cast.
   */
  @NonNull
  public final View hotDivider;

  @NonNull
  public final ImageView hotIcon;

  @NonNull
  public final TextView hotTextIcon;

  @NonNull
  public final ImageView imageView39;

  @NonNull
  public final TextView info1;

  @NonNull
  public final TextView info2;

  @NonNull
  public final View placeholder;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView15;

  /**
   * Arguments are taken by position. Adding, removing or reordering a view means changing this
   * signature and the subclass's casts together.
   */
  protected OasisHomeDiscussionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout3333,
      ConstraintLayout constraintLayout48, TextView goButton, ImageView hotArrowIcon,
      AutoScrollBanner hotDiscussionBanner, ConstraintLayout hotDiscussionLayout, View hotDivider,
      ImageView hotIcon, TextView hotTextIcon, ImageView imageView39, TextView info1, TextView info2,
      View placeholder, TextView textView, TextView textView10, TextView textView15) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout3333 = constraintLayout3333;
    this.constraintLayout48 = constraintLayout48;
    this.goButton = goButton;
    this.hotArrowIcon = hotArrowIcon;
    this.hotDiscussionBanner = hotDiscussionBanner;
    this.hotDiscussionLayout = hotDiscussionLayout;
    this.hotDivider = hotDivider;
    this.hotIcon = hotIcon;
    this.hotTextIcon = hotTextIcon;
    this.imageView39 = imageView39;
    this.info1 = info1;
    this.info2 = info2;
    this.placeholder = placeholder;
    this.textView = textView;
    this.textView10 = textView10;
    this.textView15 = textView15;
  }

  @NonNull
  public static OasisHomeDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OasisHomeDiscussionBinding>inflateInternal(inflater, R.layout.oasis_home_discussion, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a view that is not attached to any parent.
    return ViewDataBinding.<OasisHomeDiscussionBinding>inflateInternal(inflater, R.layout.oasis_home_discussion, null, false, component);
  }

  public static OasisHomeDiscussionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeDiscussionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of the oasis_home_discussion layout.
    return (OasisHomeDiscussionBinding)ViewDataBinding.bind(component, view, R.layout.oasis_home_discussion);
  }
}
