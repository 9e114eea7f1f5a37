/*
 * Declares the typed view fields, the bound AvatarShopItemBean and the factory methods for the
 * avatar_bag_item layout. The factories that take no component pass the default
 * DataBindingComponent to their overloads with a component. Those overloads inflate or bind
 * R.layout.avatar_bag_item through ViewDataBinding, which returns the subclass that implements
 * setData and fills the views.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.shop.R;

public abstract class AvatarBagItemBinding extends ViewDataBinding {
    @NonNull public final android.widget.ImageView avatarImg;
    @NonNull public final android.widget.TextView avatarImgUse;
    @NonNull public final android.widget.TextView avatarInfo;
    @NonNull public final android.widget.TextView avatarName;
    @NonNull public final android.widget.ImageView avatarNew;
    @NonNull public final android.widget.ImageView avatarSex;
    @NonNull public final android.widget.ImageView avatarStateBg;
    @NonNull public final android.widget.ImageView avatarStateGetBg;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout avatarStateGetLayout;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout avatarStateLayout;
    @NonNull public final android.widget.ImageView avatarTimeLimit;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout itemContainerLayout;
    /**
     * Holds the bean the subclass's setData stores; it is null until setData is called, and
     * getData returns it as is.
     */
    @Bindable protected com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean mData;

    /**
     * Receives views already located and cast by the subclass, along with the count of observable
     * locals that ViewDataBinding tracks, and keeps them in final fields.
     */
    protected AvatarBagItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatarImg, android.widget.TextView avatarImgUse
        , android.widget.TextView avatarInfo, android.widget.TextView avatarName
        , android.widget.ImageView avatarNew, android.widget.ImageView avatarSex
        , android.widget.ImageView avatarStateBg, android.widget.ImageView avatarStateGetBg
        , androidx.constraintlayout.widget.ConstraintLayout avatarStateGetLayout
        , androidx.constraintlayout.widget.ConstraintLayout avatarStateLayout
        , android.widget.ImageView avatarTimeLimit
        , androidx.constraintlayout.widget.ConstraintLayout itemContainerLayout
    ) {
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
    public abstract void setData(@Nullable com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean data);
    @Nullable
    public com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean getData() {
        return mData;
    }
    @NonNull
    public static AvatarBagItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which may be null when none was
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AvatarBagItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AvatarBagItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AvatarBagItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates avatar_bag_item into root when attachToRoot is true; otherwise root only
        // provides layout parameters.
        return androidx.databinding.ViewDataBinding.<AvatarBagItemBinding>inflateInternal(inflater, R.layout.avatar_bag_item, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static AvatarBagItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root view's layout parameters are not resolved and the view is not
        // attached anywhere.
        return androidx.databinding.ViewDataBinding.<AvatarBagItemBinding>inflateInternal(inflater, R.layout.avatar_bag_item, null, false, component);
    }
    @Deprecated
    public static AvatarBagItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of an inflated avatar_bag_item layout, since binding matches
        // it against that layout id.
        return (AvatarBagItemBinding)bind(component, view, R.layout.avatar_bag_item);
    }
}
