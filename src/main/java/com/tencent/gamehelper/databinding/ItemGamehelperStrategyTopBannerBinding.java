/*
 * Gives typed access to the RecyclerView in the strategy top-banner item layout, along with static
 * entry points that either inflate that layout or bind a view that is already inflated. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads. Those hand the layout id to ViewDataBinding.inflateInternal or to the library's bind,
 * which build the concrete binding. No bindable variable is declared, so the binding serves only
 * for view access.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

public abstract class ItemGamehelperStrategyTopBannerBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView topBannerRecycle;

    protected ItemGamehelperStrategyTopBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView topBannerRecycle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass supplies this view after the library has mapped the layout.
        this.topBannerRecycle = topBannerRecycle;
    }

    @androidx.annotation.NonNull
    public static ItemGamehelperStrategyTopBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ItemGamehelperStrategyTopBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static ItemGamehelperStrategyTopBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // With a null parent, the root's layout_ attributes have no parent to resolve against. Use
        // the overload that takes a root for items placed in a RecyclerView or another container.
        return androidx.databinding.ViewDataBinding.<ItemGamehelperStrategyTopBannerBinding>inflateInternal(inflater, com.tencent.gamehelper.R.layout.item_gamehelper_strategy_top_banner, null, false, component);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static ItemGamehelperStrategyTopBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemGamehelperStrategyTopBannerBinding>inflateInternal(inflater, com.tencent.gamehelper.R.layout.item_gamehelper_strategy_top_banner, root, attachToRoot, component);
    }

    public static ItemGamehelperStrategyTopBannerBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemGamehelperStrategyTopBannerBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The layout id tells the library which binding class to construct for the view. The cast
        // assumes that the view was inflated from this layout.
        return (ItemGamehelperStrategyTopBannerBinding)bind(component, view, com.tencent.gamehelper.R.layout.item_gamehelper_strategy_top_banner);
    }
}
