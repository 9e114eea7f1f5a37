/*
 * Gives typed access to the sixteen views of the teenager_layout screen: an action bar image and
 * title inside a FrameLayout, a CheckBox with its text, several ConstraintLayout sections and
 * their text views. Views come either from inflating teenager_layout or from wrapping an existing
 * tree. The inflate overloads end in ViewDataBinding.inflateInternal and the bind overloads end in
 * ViewDataBinding.bind, each with DataBindingUtil's default component unless one is passed. A
 * subclass fills the final fields through the protected constructor.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public abstract class TeenagerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionbarLeft;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final FrameLayout barContainer;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ConstraintLayout teenagerAgree;

  @NonNull
  public final CheckBox teenagerAgreeCheckbox;

  @NonNull
  public final TextView teenagerAgreeInfo1;

  @NonNull
  public final ConstraintLayout teenagerBotton;

  @NonNull
  public final TextView teenagerBottonText;

  @NonNull
  public final TextView teenagerInfo;

  @NonNull
  public final TextView teenagerInfoSmall;

  @NonNull
  public final ConstraintLayout teenagerIssus;

  @NonNull
  public final TextView teenagerText;

  @NonNull
  public final ConstraintLayout teenagerTextLayout;

  @NonNull
  public final TextView teenagerTitle;

  @NonNull
  public final TextView textView18;

  /**
   * Sixteen views arrive in this fixed order, and several share a type (nine TextViews, four
   * ConstraintLayouts). A subclass that passes two of them swapped would still compile, yet each
   * field would point at the wrong view. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected TeenagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionbarLeft, TextView actionbarTitle, FrameLayout barContainer,
      ImageView imageView16, ConstraintLayout teenagerAgree, CheckBox teenagerAgreeCheckbox,
      TextView teenagerAgreeInfo1, ConstraintLayout teenagerBotton, TextView teenagerBottonText,
      TextView teenagerInfo, TextView teenagerInfoSmall, ConstraintLayout teenagerIssus,
      TextView teenagerText, ConstraintLayout teenagerTextLayout, TextView teenagerTitle,
      TextView textView18) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarLeft = actionbarLeft;
    this.actionbarTitle = actionbarTitle;
    this.barContainer = barContainer;
    this.imageView16 = imageView16;
    this.teenagerAgree = teenagerAgree;
    this.teenagerAgreeCheckbox = teenagerAgreeCheckbox;
    this.teenagerAgreeInfo1 = teenagerAgreeInfo1;
    this.teenagerBotton = teenagerBotton;
    this.teenagerBottonText = teenagerBottonText;
    this.teenagerInfo = teenagerInfo;
    this.teenagerInfoSmall = teenagerInfoSmall;
    this.teenagerIssus = teenagerIssus;
    this.teenagerText = teenagerText;
    this.teenagerTextLayout = teenagerTextLayout;
    this.teenagerTitle = teenagerTitle;
    this.textView18 = textView18;
  }

  @NonNull
  public static TeenagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest entry point: it adds the default component and forwards to the deprecated overload
    // that takes one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TeenagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root is detached and its layout params are not
    // resolved against any container.
    return ViewDataBinding.<TeenagerLayoutBinding>inflateInternal(inflater, R.layout.teenager_layout, null, false, component);
  }

  @NonNull
  public static TeenagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, letting callers avoid the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TeenagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is also added to root. If false, root only
    // supplies layout params for the returned root.
    return ViewDataBinding.<TeenagerLayoutBinding>inflateInternal(inflater, R.layout.teenager_layout, root, attachToRoot, component);
  }

  public static TeenagerLayoutBinding bind(@NonNull View view) {
    // Forwards with DataBindingUtil's default component to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeenagerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from teenager_layout, since that id picks the binding that the cast to
    // TeenagerLayoutBinding relies on.
    return (TeenagerLayoutBinding)bind(component, view, R.layout.teenager_layout);
  }
}
