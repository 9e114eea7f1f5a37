/*
 * Declares the abstract binding for the activity_oasis_rank_toge layout: five final view
 * references plus static factories that inflate or bind that layout. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to their component-taking counterparts.
 * Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_oasis_rank_toge and casts the result to this type.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.gamehelper.ui.oasis.R;

public abstract class ActivityOasisRankTogeBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout actionbar;
    @NonNull
    public final ImageView actionbarLeft;
    @NonNull
    public final ImageView actionbarRight;
    @NonNull
    public final ScrollableSegmentControllView indicator;
    @NonNull
    public final ViewPager viewpager;

    /**
     * Called by subclasses with views already located; the fields are final, so the references
     * cannot change after construction.
     */
    protected ActivityOasisRankTogeBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout actionbar, ImageView actionbarLeft, ImageView actionbarRight, ScrollableSegmentControllView indicator, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionbar = actionbar;
        this.actionbarLeft = actionbarLeft;
        this.actionbarRight = actionbarRight;
        this.indicator = indicator;
        this.viewpager = viewpager;
    }

    @NonNull
    public static ActivityOasisRankTogeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityOasisRankTogeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityOasisRankTogeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_oasis_rank_toge, root, attachToRoot, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityOasisRankTogeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOasisRankTogeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityOasisRankTogeBinding)ViewDataBinding.bind(component, view, R.layout.activity_oasis_rank_toge);
    }
    @NonNull
    public static ActivityOasisRankTogeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static ActivityOasisRankTogeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityOasisRankTogeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_oasis_rank_toge, null, false, component);
    }
}
