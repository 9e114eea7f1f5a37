/*
 * Declares the typed view holder for the avatar_action_view layout. It keeps a final reference to
 * each view in that layout and the bindable AvatarActionBarBean, while a concrete subclass
 * supplies setData and the binding logic. The static bind and inflate overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads. Those call the
 * base class with R.layout.avatar_action_view and cast the result to this type.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean;

/**
 * Fields are final, so a binding keeps the same view objects for its whole lifetime.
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

  /**
   * Protected so the subclass's setData can store the bean; null until it is set.
   */
  @Bindable
  protected AvatarActionBarBean mData;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the view arguments are stored one-to-one
   * into the fields of the same names, so their order must match the caller's.
   */
  protected AvatarActionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionButton2, ConstraintLayout actionButton2Icon, TextView actionButton2Price,
      TextView actionButton2Text, ConstraintLayout actionButtonIcon, ConstraintLayout actionButtonLayout,
      TextView actionButtonPrice, TextView actionButtonText, ConstraintLayout avatarActionBar,
      ImageView btn2ImageView, ConstraintLayout buttonLayout, ImageView imageView15, ConstraintLayout info1,
      TextView info1Text, ConstraintLayout info2, TextView info2Renewal, TextView info2Text, TextView info2Text2,
      ConstraintLayout info3, TextView info3Text, TextView info3TextPre, ConstraintLayout info4, TextView info4Text,
      TextView info4Text2, TextView info4Text3, ConstraintLayout info5, TextView info5Text, TextView info5Text2,
      TextView info5Text3, TextView info5Text4, ConstraintLayout info8, TextView info8Text, TextView title) {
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
   * view should be the root of an inflated avatar_action_view tree, because the delegate binds it
   * under that layout id.
   */
  public static AvatarActionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the layout params, and attachToRoot decides whether the new tree is also added
   * to it.
   */
  @NonNull
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public AvatarActionBarBean getData() {
    return mData;
  }

  /**
   * The subclass decides how a new bean is stored and bound; getData only returns what that
   * implementation left in mData.
   */
  public abstract void setData(@Nullable AvatarActionBarBean data);

  @Deprecated
  public static AvatarActionViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base class returns this layout's binding type for
    // R.layout.avatar_action_view.
    return (AvatarActionViewBinding)bind(component, view, R.layout.avatar_action_view);
  }

  @Deprecated
  @NonNull
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (AvatarActionViewBinding)inflateInternal(inflater, R.layout.avatar_action_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarActionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent means the root view gets no layout params from a container.
    return (AvatarActionViewBinding)inflateInternal(inflater, R.layout.avatar_action_view, null, false, component);
  }
}
