/*
 * Declares the view handles and the bound shop item for a bag row that shows a name-color item,
 * along with static ways to create it. Each inflate overload ends in inflateInternal with the
 * name_color_bag_item layout and uses DataBindingUtil's default component when none is given. bind
 * wraps a view that already holds that layout. The concrete binding supplies setData, which stores
 * the bean and refreshes the views.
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

import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;
import com.tencent.gamehelper.ui.shop.R;

public abstract class NameColorBagItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView imgUseIcon;

  @NonNull
  public final TextView info;

  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView newIcon;

  @NonNull
  public final ImageView timeIcon;

  /**
   * Protected so the concrete binding can write it in setData; getData returns it unchanged, which
   * is null until a bean is set.
   */
  @Bindable
  protected AvatarShopItemBean mData;

  /**
   * The seven views arrive already located and are stored as is in final fields; the local field
   * count goes straight to the base class.
   */
  protected NameColorBagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImg, TextView imgUseIcon, TextView info, ConstraintLayout itemContainerLayout,
      TextView name, ImageView newIcon, ImageView timeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImg = avatarImg;
    this.imgUseIcon = imgUseIcon;
    this.info = info;
    this.itemContainerLayout = itemContainerLayout;
    this.name = name;
    this.newIcon = newIcon;
    this.timeIcon = timeIcon;
  }

  public abstract void setData(@Nullable AvatarShopItemBean data);

  @Nullable
  public AvatarShopItemBean getData() {
    return mData;
  }

  @NonNull
  public static NameColorBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NameColorBagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NameColorBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root supplies layout params, and attachToRoot decides whether the inflated row is added
    // to it.
    return ViewDataBinding.<NameColorBagItemBinding>inflateInternal(inflater, R.layout.name_color_bag_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NameColorBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return ViewDataBinding.<NameColorBagItemBinding>inflateInternal(inflater, R.layout.name_color_bag_item, null, false, component);
  }

  public static NameColorBagItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NameColorBagItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the binding built for the view is the one for name_color_bag_item,
    // then casts it to this type.
    return (NameColorBagItemBinding)bind(component, view, R.layout.name_color_bag_item);
  }
}
