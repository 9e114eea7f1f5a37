/*
 * Declares the binding type for the avatar_bag_item_foot layout, with its root ConstraintLayout
 * and a bindable AvatarShopItemBean. Each static bind and inflate overload without a component
 * fills in DataBindingUtil's default component and delegates to the overload that takes one. That
 * overload calls ViewDataBinding.inflateInternal or bind with this layout's id.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;
import com.tencent.gamehelper.ui.shop.R;

public abstract class AvatarBagItemFootBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout itemContainerLayout;
    @Bindable
    protected AvatarShopItemBean mData;
    protected AvatarBagItemFootBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout itemContainerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainerLayout = itemContainerLayout;
    }
    /**
     * Subclasses decide how a new bean reaches the views; getData only returns the last bean
     * stored in mData.
     */
    public abstract void setData(@Nullable AvatarShopItemBean Data);

    @Nullable
    public AvatarShopItemBean getData() {
        return mData;
    }

    public static AvatarBagItemFootBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This overload passes a null parent and false, so the inflated view is attached to
        // nothing and gets no parent layout params.
        return ViewDataBinding.<AvatarBagItemFootBinding>inflateInternal(inflater, R.layout.avatar_bag_item_foot, null, false, component);
    }
    @Deprecated
    public static AvatarBagItemFootBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view by giving the layout id to ViewDataBinding.bind, then
        // casts the result to this type.
        return (AvatarBagItemFootBinding)bind(component, view, R.layout.avatar_bag_item_foot);
    }

    @Deprecated
    @NonNull
    public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<AvatarBagItemFootBinding>inflateInternal(inflater, R.layout.avatar_bag_item_foot, parent, attachToParent, component);
    }
}
