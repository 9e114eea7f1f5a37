/*
 * Declares the views and the bindable item bean for the card layout, and offers the ways to create
 * a binding for it. The inflate overloads inflate that layout resource and return the binding
 * attached to it, while the bind overloads wrap a view already inflated from it. Overloads without
 * a component use the default data binding component. The constructor stores each view once in a
 * public final field, and the bean is written by setItemData and read back through getItemData.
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

public abstract class OasisHomeListTogegameCardBinding extends ViewDataBinding {

    /**
     * The one view whose state is derived from item data: its visibility follows the bean's
     * showNew value.
     */
    @NonNull
    public final ImageView iconNew;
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
     * Holds the last bean given to setItemData; a null bean is bound as showNew false, which hides
     * iconNew.
     */
    @Bindable
    protected OasisItemBean mItemData;

    /**
     * _localFieldCount tells the base class how many observable fields to watch; the concrete
     * binding passes 0, and the views are assigned in the order given.
     */
    protected OasisHomeListTogegameCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconNew, ImageView iconScore, CustomRoundImageView imageView22, ImageView img, ConstraintLayout item1, TextView name, TextView scoreHot, TextView scoreNoting, TextView scoreStar, TextView tag1, TextView tag2, TextView tag3, TextView textView52) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconNew = iconNew;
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
     * The concrete binding stores the bean, marks it dirty and schedules a rebind, so views update
     * on the next binding pass rather than inside this call.
     */
    public abstract void setItemData(@Nullable OasisItemBean ItemData);

    @Nullable
    public OasisItemBean getItemData() {
        return mItemData;
    }

    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so the result equals the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the card layout through data binding and casts the result; with
        // attachToRoot true the view is also added to root.
        return ((OasisHomeListTogegameCardBinding)inflateInternal(inflater, R.layout.oasis_home_list_togegame_card, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so layout params from a parent are not applied to the root view.
        return ((OasisHomeListTogegameCardBinding)inflateInternal(inflater, R.layout.oasis_home_list_togegame_card, null, false, bindingComponent));
    }

    @Deprecated
    public static OasisHomeListTogegameCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing view; the layout id tells the library which binding to build for it.
        return (OasisHomeListTogegameCardBinding)bind(bindingComponent, view, R.layout.oasis_home_list_togegame_card);
    }
    public static OasisHomeListTogegameCardBinding bind(@NonNull View view) {
        // Uses the default component, like the parameterless inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
