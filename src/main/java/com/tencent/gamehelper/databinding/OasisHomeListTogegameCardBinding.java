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
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

/**
 * The abstract class.
 */
public abstract class OasisHomeListTogegameCardBinding extends ViewDataBinding {

    /** The icon new. */
    @NonNull
    public final ImageView iconNew;
    /** The image view20. */
    @NonNull
    public final ImageView imageView20;
    /** The image view 22. */
    @NonNull
    public final CustomRoundImageView imageView22;
    /** The item 1. */
    @NonNull
    public final ConstraintLayout item1;
    /** The name. */
    @NonNull
    public final TextView name;
    /** The score. */
    @NonNull
    public final TextView score;
    /** The score text. */
    @NonNull
    public final TextView scoreText;
    /** The tag 1. */
    @NonNull
    public final TextView tag1;
    /** The tag 2. */
    @NonNull
    public final TextView tag2;
    /** The tag 3. */
    @NonNull
    public final TextView tag3;
    /** The text view 52. */
    @NonNull
    public final TextView textView52;
    /** The m item data. */
    @Bindable
    protected OasisItemBean mItemData;

    /**
     * Instantiates a new oasis home list togegame card binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param iconNew the icon new
     * @param imageView20 the image view20
     * @param imageView22 the image view22
     * @param item1 the item1
     * @param name the name
     * @param score the score
     * @param scoreText the score text
     * @param tag1 the tag 1
     * @param tag2 the tag 2
     * @param tag3 the tag 3
     * @param textView52 the text view 52
     */
    protected OasisHomeListTogegameCardBinding(Object bindingComponent, View view, int localFieldCount,
            ImageView iconNew, ImageView imageView20, CustomRoundImageView imageView22, ConstraintLayout item1, TextView name,
            TextView score, TextView scoreText, TextView tag1, TextView tag2, TextView tag3, TextView textView52) {
        // The base class watches no observable fields for this card, so the subclass passes 0 for
        // localFieldCount. Each view is stored once here and the final fields are never
        // reassigned.
        super(bindingComponent, view, localFieldCount);
        this.iconNew = iconNew;
        this.imageView20 = imageView20;
        this.imageView22 = imageView22;
        this.item1 = item1;
        this.name = name;
        this.score = score;
        this.scoreText = scoreText;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.textView52 = textView52;
    }

    /**
     * Bind.
     *
     * @param view the view
     * @return the oasis home list togegame card binding
     */
    public static OasisHomeListTogegameCardBinding bind(@NonNull View view) {
        // Uses the app-wide default component, so adapters set through
        // DataBindingUtil.setDefaultComponent apply to this card too.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param root the root
     * @param attachToRoot the attach to root
     * @return the oasis home list togegame card binding
     */
    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout params; the card is not added to
        // it as a child.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Gets the item data.
     *
     * @return the item data
     */
    @Nullable
    public OasisItemBean getItemData() {
        // Returns null until setItemData has run, or after null was set.
        return mItemData;
    }

    /**
     * Sets the item data.
     *
     * @param itemData the new item data
     */
    public abstract void setItemData(@Nullable OasisItemBean itemData);

    /**
     * Bind.
     *
     * @param view the view
     * @param bindingComponent the binding component
     * @return the oasis home list togegame card binding
     */
    @Deprecated
    public static OasisHomeListTogegameCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of oasis_home_list_togegame_card. The cast relies on the
        // binder for that layout being this type.
        return (OasisHomeListTogegameCardBinding)bind(bindingComponent, view, R.layout.oasis_home_list_togegame_card);
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param root the root
     * @param attachToRoot the attach to root
     * @param bindingComponent the binding component
     * @return the oasis home list togegame card binding
     */
    @Deprecated
    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates oasis_home_list_togegame_card and builds its binding in one step, with an
        // explicit component in place of the default.
        return (OasisHomeListTogegameCardBinding)inflateInternal(inflater, R.layout.oasis_home_list_togegame_card, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @return the oasis home list togegame card binding
     */
    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view gets no layout params until a parent assigns
        // them.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param bindingComponent the binding component
     * @return the oasis home list togegame card binding
     */
    @Deprecated
    @NonNull
    public static OasisHomeListTogegameCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Passing null and false means the inflated card is detached. The caller must add
        // binding.getRoot() to a parent itself.
        return (OasisHomeListTogegameCardBinding)inflateInternal(inflater, R.layout.oasis_home_list_togegame_card, null, false, bindingComponent);
    }
}
