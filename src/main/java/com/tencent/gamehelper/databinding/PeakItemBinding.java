/*
 * Gives typed access to the eleven views of the peak_item layout, among them the app's
 * CircleImageView for an avatar and a ConstraintLayout Guideline named guidelineAnchor. A caller
 * inflates the layout, or wraps an existing tree, through the static inflate and bind overloads.
 * These route to ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id,
 * using DataBindingUtil's default component when none is supplied. A subclass fills the final view
 * fields through the protected constructor.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public abstract class PeakItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarSex;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final Guideline guidelineAnchor;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView lvDefinition;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView noIcon;

  @NonNull
  public final TextView noText;

  @NonNull
  public final ImageView rightTag;

  @NonNull
  public final TextView soure;

  @NonNull
  public final TextView soure2;

  /**
   * A subclass must pass the eleven views in this exact order. Any swap of two views of the same
   * type would compile but point a field at the wrong view.
   */
  protected PeakItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarSex, CircleImageView avatarView, Guideline guidelineAnchor,
      ConstraintLayout itemLayout, TextView lvDefinition, TextView name, ImageView noIcon,
      TextView noText, ImageView rightTag, TextView soure, TextView soure2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarSex = avatarSex;
    this.avatarView = avatarView;
    this.guidelineAnchor = guidelineAnchor;
    this.itemLayout = itemLayout;
    this.lvDefinition = lvDefinition;
    this.name = name;
    this.noIcon = noIcon;
    this.noText = noText;
    this.rightTag = rightTag;
    this.soure = soure;
    this.soure2 = soure2;
  }

  @NonNull
  public static PeakItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated component overload, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeakItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the returned root is detached and its layout params are not
    // resolved against a container.
    return ViewDataBinding.<PeakItemBinding>inflateInternal(inflater, R.layout.peak_item, null, false, component);
  }

  @NonNull
  public static PeakItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component so callers need not touch the deprecated signature.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeakItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to root as well. Otherwise root only
    // informs layout params.
    return ViewDataBinding.<PeakItemBinding>inflateInternal(inflater, R.layout.peak_item, root, attachToRoot, component);
  }

  public static PeakItemBinding bind(@NonNull View view) {
    // Forwards with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeakItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from peak_item. The layout id is what selects the binding
    // that the cast expects.
    return (PeakItemBinding)bind(component, view, R.layout.peak_item);
  }
}
