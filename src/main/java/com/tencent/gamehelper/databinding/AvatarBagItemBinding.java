/*
 * Declares the view fields and the creation methods for a binding between the avatar_bag_item
 * layout and one AvatarShopItemBean. The inflate methods inflate R.layout.avatar_bag_item, and
 * bind attaches to a view already inflated from it; the forms without a component argument pass
 * DataBindingUtil's default component. setData is left to a subclass, and getData returns mData.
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
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;

public abstract class AvatarBagItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView avatarImgUse;

  @NonNull
  public final TextView avatarInfo;

  @NonNull
  public final TextView avatarName;

  @NonNull
  public final ImageView avatarNew;

  @NonNull
  public final ImageView avatarSex;

  @NonNull
  public final ImageView avatarStateBg;

  @NonNull
  public final ImageView avatarStateGetBg;

  @NonNull
  public final ConstraintLayout avatarStateGetLayout;

  @NonNull
  public final ConstraintLayout avatarStateLayout;

  @NonNull
  public final ImageView avatarTimeLimit;

  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @Bindable
  protected AvatarShopItemBean mData;

  /**
   * Keeps the views already found in the inflated layout in final fields; _localFieldCount is the
   * number of observable objects the subclass watches.
   */
  protected AvatarBagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImg, TextView avatarImgUse, TextView avatarInfo, TextView avatarName,
      ImageView avatarNew, ImageView avatarSex, ImageView avatarStateBg, ImageView avatarStateGetBg,
      ConstraintLayout avatarStateGetLayout, ConstraintLayout avatarStateLayout,
      ImageView avatarTimeLimit, ConstraintLayout itemContainerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImg = avatarImg;
    this.avatarImgUse = avatarImgUse;
    this.avatarInfo = avatarInfo;
    this.avatarName = avatarName;
    this.avatarNew = avatarNew;
    this.avatarSex = avatarSex;
    this.avatarStateBg = avatarStateBg;
    this.avatarStateGetBg = avatarStateGetBg;
    this.avatarStateGetLayout = avatarStateGetLayout;
    this.avatarStateLayout = avatarStateLayout;
    this.avatarTimeLimit = avatarTimeLimit;
    this.itemContainerLayout = itemContainerLayout;
  }

  public abstract void setData(@Nullable AvatarShopItemBean data);

  @Nullable
  public AvatarShopItemBean getData() {
    return mData;
  }

  /**
   * With attachToRoot true the new view is added to root; with a null root nothing is attached.
   */
  @NonNull
  public static AvatarBagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the view is not attached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static AvatarBagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component may be null; the cast result is typed by the generic argument.
    return ViewDataBinding.<AvatarBagItemBinding>inflateInternal(inflater, R.layout.avatar_bag_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AvatarBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching.
    return ViewDataBinding.<AvatarBagItemBinding>inflateInternal(inflater, R.layout.avatar_bag_item, null, false, component);
  }

  /**
   * view must be the root of an avatar_bag_item layout for the cast below to hold.
   */
  public static AvatarBagItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AvatarBagItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AvatarBagItemBinding)bind(component, view, R.layout.avatar_bag_item);
  }
}
