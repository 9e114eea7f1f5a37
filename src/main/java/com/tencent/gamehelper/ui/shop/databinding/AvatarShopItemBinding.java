/*
 * Declares the binding type for the avatar_shop_item layout. It holds final, non-null references
 * to fifteen views, among them the price, money icon and state-corner views. It also holds a
 * bindable AvatarShopItemBean that a subclass applies through setData. The static factories mirror
 * each other: the overloads without a component use DataBindingUtil's default component. They end
 * in inflateInternal or bind with R.layout.avatar_shop_item, so the returned binding always
 * belongs to that layout.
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

public abstract class AvatarShopItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarImg;
    @NonNull
    public final TextView avatarImgUse;
    @NonNull
    public final TextView avatarInfo;
    @NonNull
    public final ImageView avatarMoneyIcon;
    @NonNull
    public final ConstraintLayout avatarMoneyLayou;
    @NonNull
    public final TextView avatarMoneyPrice;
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
     * The views arrive already resolved from the subclass's bindings array, and their order here
     * must match the order in which the subclass passes them, since each is only assigned to the
     * field in the same position.
     */
    protected AvatarShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImg
        , TextView avatarImgUse
        , TextView avatarInfo
        , ImageView avatarMoneyIcon
        , ConstraintLayout avatarMoneyLayou
        , TextView avatarMoneyPrice
        , TextView avatarName
        , ImageView avatarNew
        , ImageView avatarSex
        , ImageView avatarStateBg
        , ImageView avatarStateGetBg
        , ConstraintLayout avatarStateGetLayout
        , ConstraintLayout avatarStateLayout
        , ImageView avatarTimeLimit
        , ConstraintLayout itemContainerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImg = avatarImg;
        this.avatarImgUse = avatarImgUse;
        this.avatarInfo = avatarInfo;
        this.avatarMoneyIcon = avatarMoneyIcon;
        this.avatarMoneyLayou = avatarMoneyLayou;
        this.avatarMoneyPrice = avatarMoneyPrice;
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
    /**
     * Left abstract so the layout-specific subclass can mark its dirty state and schedule a rebind
     * when the bean changes.
     */
    public abstract void setData(@Nullable AvatarShopItemBean Data);

    @Nullable
    public AvatarShopItemBean getData() {
        return mData;
    }

    /**
     * Uses the default component; a view inflated from a different layout does not belong to this
     * binding type.
     */
    public static AvatarShopItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attaching, so the caller must add the returned root
        // to a container itself.
        return ViewDataBinding.<AvatarShopItemBinding>inflateInternal(inflater, R.layout.avatar_shop_item, null, false, component);
    }
    @Deprecated
    public static AvatarShopItemBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind creates the binding for the given layout id, and the cast narrows
        // it to this type.
        return (AvatarShopItemBinding)bind(component, view, R.layout.avatar_shop_item);
    }

    @Deprecated
    @NonNull
    public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<AvatarShopItemBinding>inflateInternal(inflater, R.layout.avatar_shop_item, parent, attachToParent, component);
    }
}
