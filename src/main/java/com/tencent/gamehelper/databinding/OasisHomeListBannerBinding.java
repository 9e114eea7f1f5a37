/*
 * Gives typed access to the LobbySuggestBannerView in the oasis home list banner layout, along
 * with static helpers that inflate that layout or bind an existing view to it. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads. Those
 * give the layout id to ViewDataBinding.inflateInternal, or to the library's bind, which creates
 * the concrete binding. No bindable variable is declared, so the binding offers view access only.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import com.tencent.gamehelper.ui.moment2.view.LobbySuggestBannerView;

public abstract class OasisHomeListBannerBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final LobbySuggestBannerView topicBanner;

    protected OasisHomeListBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LobbySuggestBannerView topicBanner
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass passes in the banner view found in bindings slot 1.
        this.topicBanner = topicBanner;
    }

    @androidx.annotation.NonNull
    public static OasisHomeListBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static OasisHomeListBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static OasisHomeListBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // With a null parent, the root's layout_ attributes have no container to apply to. The
        // overload that takes a root suits items in a list.
        return androidx.databinding.ViewDataBinding.<OasisHomeListBannerBinding>inflateInternal(inflater, com.tencent.gamehelper.R.layout.oasis_home_list_banner, null, false, component);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static OasisHomeListBannerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<OasisHomeListBannerBinding>inflateInternal(inflater, com.tencent.gamehelper.R.layout.oasis_home_list_banner, root, attachToRoot, component);
    }

    public static OasisHomeListBannerBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OasisHomeListBannerBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The cast assumes the view was inflated from oasis_home_list_banner, and the layout id
        // selects the binding class.
        return (OasisHomeListBannerBinding)bind(component, view, com.tencent.gamehelper.R.layout.oasis_home_list_banner);
    }
}
