/*
 * Declares the views and the bindable item bean for the list item layout, and supplies the
 * factories that create its binding. The inflate overloads inflate that layout through data
 * binding and return the binding attached to it, while the bind overloads wrap a view already
 * inflated from it. Overloads without a component use the default data binding component. The
 * constructor stores each view once in a public final field, and mItemData is written through
 * setItemData and read by getItemData.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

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

import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public abstract class OasisHomeListTogegameItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconScore;
    @NonNull
    public final CustomRoundImageView imageView22;
    @NonNull
    public final ImageView img;
    @NonNull
    public final ConstraintLayout item1;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView scoreHot;
    @NonNull
    public final TextView scoreNoting;
    @NonNull
    public final TextView scoreStar;
    @NonNull
    public final TextView tag1;
    @NonNull
    public final TextView tag2;
    @NonNull
    public final TextView tag3;
    @NonNull
    public final TextView textView52;

    /**
     * Last bean given to setItemData; null until one is set.
     */
    @Bindable
    protected OasisItemBean mItemData;

    /**
     * _localFieldCount tells the base class how many observable fields to track; the views are
     * assigned in the order given.
     */
    protected OasisHomeListTogegameItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconScore, CustomRoundImageView imageView22, ImageView img, ConstraintLayout item1, TextView name, TextView scoreHot, TextView scoreNoting, TextView scoreStar, TextView tag1, TextView tag2, TextView tag3, TextView textView52) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconScore = iconScore;
        this.imageView22 = imageView22;
        this.img = img;
        this.item1 = item1;
        this.name = name;
        this.scoreHot = scoreHot;
        this.scoreNoting = scoreNoting;
        this.scoreStar = scoreStar;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.textView52 = textView52;
    }

    /**
     * Abstract: the concrete binding decides whether storing the bean marks the binding dirty and
     * schedules a rebind.
     */
    public abstract void setItemData(@Nullable OasisItemBean ItemData);

    @Nullable
    public OasisItemBean getItemData() {
        return mItemData;
    }

    @NonNull
    public static OasisHomeListTogegameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so the result equals the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OasisHomeListTogegameItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static OasisHomeListTogegameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the list item layout through data binding and casts the result;
        // with attachToRoot true the view is also added to root.
        return ((OasisHomeListTogegameItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_togegame_item, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static OasisHomeListTogegameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, layout params from a parent are not applied to the root view.
        return ((OasisHomeListTogegameItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_togegame_item, null, false, bindingComponent));
    }

    @Deprecated
    public static OasisHomeListTogegameItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding to build for the given view.
        return (OasisHomeListTogegameItemBinding)bind(bindingComponent, view, R.layout.oasis_home_list_togegame_item);
    }
    public static OasisHomeListTogegameItemBinding bind(@NonNull View view) {
        // Uses the default component, like the other overloads without one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
