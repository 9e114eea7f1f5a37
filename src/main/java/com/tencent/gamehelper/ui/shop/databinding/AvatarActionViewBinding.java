/*
 * Gives typed access to the views of the avatar_action_view layout, together with the
 * AvatarActionBarBean bound to it. The views include a title, action buttons with price and text
 * labels, and numbered info rows with their text fields. Instances come from the static inflate
 * and bind methods. These methods supply the layout id and the default binding component before
 * delegating to ViewDataBinding. View references are final and fixed at construction, and the
 * bound bean is read through getData and replaced only through setData.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean;
import com.tencent.gamehelper.ui.shop.R;

/**
 * Abstract because setData has no body here, so a concrete binding supplies the logic that moves
 * bean values into these views.
 */
public abstract class AvatarActionViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionButton2;

  @NonNull
  public final ConstraintLayout actionButton2Icon;

  @NonNull
  public final TextView actionButton2Price;

  @NonNull
  public final TextView actionButton2Text;

  @NonNull
  public final ConstraintLayout actionButtonIcon;

  @NonNull
  public final ConstraintLayout actionButtonLayout;

  @NonNull
  public final TextView actionButtonPrice;

  @NonNull
  public final TextView actionButtonText;

  @NonNull
  public final ConstraintLayout avatarActionBar;

  @NonNull
  public final ImageView btn2ImageView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ConstraintLayout info1;

  @NonNull
  public final TextView info1Text;

  @NonNull
  public final ConstraintLayout info2;

  @NonNull
  public final TextView info2Renewal;

  @NonNull
  public final TextView info2Text;

  @NonNull
  public final TextView info2Text2;

  @NonNull
  public final ConstraintLayout info3;

  @NonNull
  public final TextView info3Text;

  @NonNull
  public final TextView info3TextPre;

  @NonNull
  public final ConstraintLayout info4;

  @NonNull
  public final TextView info4Text;

  @NonNull
  public final TextView info4Text2;

  @NonNull
  public final TextView info4Text3;

  @NonNull
  public final ConstraintLayout info5;

  @NonNull
  public final TextView info5Text;

  @NonNull
  public final TextView info5Text2;

  @NonNull
  public final TextView info5Text3;

  @NonNull
  public final TextView info5Text4;

  @NonNull
  public final ConstraintLayout info8;

  @NonNull
  public final TextView info8Text;

  @NonNull
  public final TextView title;

  @Bindable
  protected AvatarActionBarBean mData;

  protected AvatarActionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionButton2, ConstraintLayout actionButton2Icon,
      TextView actionButton2Price, TextView actionButton2Text, ConstraintLayout actionButtonIcon,
      ConstraintLayout actionButtonLayout, TextView actionButtonPrice, TextView actionButtonText,
      ConstraintLayout avatarActionBar, ImageView btn2ImageView, ConstraintLayout buttonLayout,
      ImageView imageView15, ConstraintLayout info1, TextView info1Text, ConstraintLayout info2,
      TextView info2Renewal, TextView info2Text, TextView info2Text2, ConstraintLayout info3,
      TextView info3Text, TextView info3TextPre, ConstraintLayout info4, TextView info4Text,
      TextView info4Text2, TextView info4Text3, ConstraintLayout info5, TextView info5Text,
      TextView info5Text2, TextView info5Text3, TextView info5Text4, ConstraintLayout info8,
      TextView info8Text, TextView title) {
    // The superclass call must come first in Java. The fields are then filled positionally, so a
    // caller passing same-typed views in the wrong order would silently wire the wrong views.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton2 = actionButton2;
    this.actionButton2Icon = actionButton2Icon;
    this.actionButton2Price = actionButton2Price;
    this.actionButton2Text = actionButton2Text;
    this.actionButtonIcon = actionButtonIcon;
    this.actionButtonLayout = actionButtonLayout;
    this.actionButtonPrice = actionButtonPrice;
    this.actionButtonText = actionButtonText;
    this.avatarActionBar = avatarActionBar;
    this.btn2ImageView = btn2ImageView;
    this.buttonLayout = buttonLayout;
    this.imageView15 = imageView15;
    this.info1 = info1;
    this.info1Text = info1Text;
    this.info2 = info2;
    this.info2Renewal = info2Renewal;
    this.info2Text = info2Text;
    this.info2Text2 = info2Text2;
    this.info3 = info3;
    this.info3Text = info3Text;
    this.info3TextPre = info3TextPre;
    this.info4 = info4;
    this.info4Text = info4Text;
    this.info4Text2 = info4Text2;
    this.info4Text3 = info4Text3;
    this.info5 = info5;
    this.info5Text = info5Text;
    this.info5Text2 = info5Text2;
    this.info5Text3 = info5Text3;
    this.info5Text4 = info5Text4;
    this.info8 = info8;
    this.info8Text = info8Text;
    this.title = title;
  }

  /**
   * Accepts null; how the bean reaches the views is decided by the concrete binding.
   */
  public abstract void setData(@Nullable AvatarActionBarBean data);

  @Nullable
  public AvatarActionBarBean getData() {
    // Reports mData as is, so callers must handle null before setData has run.
    return mData;
  }

  @NonNull
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root view must be added to a hierarchy by the
    // caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the root element's layout params are not applied until the view gets a
    // parent.
    return ViewDataBinding.<AvatarActionViewBinding>inflateInternal(inflater, R.layout.avatar_action_view, null, false, component);
  }

  @NonNull
  @Deprecated
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The only path that honours root and attachToRoot; with both set, the inflated view is added
    // to root immediately.
    return ViewDataBinding.<AvatarActionViewBinding>inflateInternal(inflater, R.layout.avatar_action_view, root, attachToRoot, component);
  }

  public static AvatarActionViewBinding bind(@NonNull View view) {
    // For a view that is already inflated, using the default component like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AvatarActionViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class to create, so the view should be the root of
    // avatar_action_view for the cast to hold.
    return (AvatarActionViewBinding)bind(component, view, R.layout.avatar_action_view);
  }
}
