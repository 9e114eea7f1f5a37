/*
 * Declares the data-binding holder for the activity_avatar_shop layout: final references to its
 * views plus one bindable AvatarMainBean. The static inflate and bind methods create or attach an
 * instance through ViewDataBinding, which builds the concrete subclass for that layout. The short
 * overloads pass DataBindingUtil's default component on to the deprecated ones that take an
 * explicit component. setData is left abstract so the subclass can store the bean and schedule a
 * rebind.
 */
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
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

/**
 * Every view field is final and set once in the constructor, so a view reference never changes for
 * the life of the binding.
 */
public abstract class ActivityAvatarShopBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected AvatarMainBean mData;
    // views
    @NonNull
    public final ConstraintLayout actionbar;
    @NonNull
    public final ImageView actionbarLeft;
    @NonNull
    public final TextView actionbarRight;
    @NonNull
    public final ImageView actionbarRightIcon;
    @NonNull
    public final TextView actionbarTitle;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final ImageView avatarBg;
    @NonNull
    public final ImageView avatarBlurBg;
    @NonNull
    public final ImageView avatarFrame;
    @NonNull
    public final ImageView avatarSex;
    @NonNull
    public final ConstraintLayout constraintLayout15;
    @NonNull
    public final ExceptionLayout exceptionLayout;
    @NonNull
    public final ConstraintLayout shaopLayout;
    @NonNull
    public final CenterTabPageIndicator shopIndicator;
    @NonNull
    public final ViewPager shopViewpager;

    /**
     * Sets the variable value for "data" to {@code data}. You should use {@link #getData()} to access the value.
     *
     * @param data the value
     */
    public abstract void setData(@Nullable AvatarMainBean data);

    /**
     * Gets the value for "data".
     *
     * @return the value or {@code null} if not bound
     */
    @Nullable
    public AvatarMainBean getData() {
        // Reads the field that the subclass's setData writes; nothing in this class assigns it.
        return mData;
    }

    /**
     * Receives the views in one fixed positional order; several share the ImageView, TextView or
     * ConstraintLayout types, so a swapped argument still compiles and silently assigns the wrong
     * view to a field.
     */
    protected ActivityAvatarShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout actionbar, ImageView actionbarLeft, TextView actionbarRight, ImageView actionbarRightIcon,
        TextView actionbarTitle, CircleImageView avatar, ImageView avatarBg, ImageView avatarBlurBg,
        ImageView avatarFrame, ImageView avatarSex, ConstraintLayout constraintLayout15, ExceptionLayout exceptionLayout,
        ConstraintLayout shaopLayout, CenterTabPageIndicator shopIndicator, ViewPager shopViewpager) {
        // Passes the component, root and count of observable local fields to ViewDataBinding
        // before any view field is set; the subclass passes 0 for the count.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionbar = actionbar;
        this.actionbarLeft = actionbarLeft;
        this.actionbarRight = actionbarRight;
        this.actionbarRightIcon = actionbarRightIcon;
        this.actionbarTitle = actionbarTitle;
        this.avatar = avatar;
        this.avatarBg = avatarBg;
        this.avatarBlurBg = avatarBlurBg;
        this.avatarFrame = avatarFrame;
        this.avatarSex = avatarSex;
        this.constraintLayout15 = constraintLayout15;
        this.exceptionLayout = exceptionLayout;
        this.shaopLayout = shaopLayout;
        this.shopIndicator = shopIndicator;
        this.shopViewpager = shopViewpager;
    }

    @NonNull
    public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil; with attachToRoot true the
        // inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAvatarShopBinding bind(@NonNull View view) {
        // Attaches to a view already inflated from activity_avatar_shop instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_avatar_shop and returns the binding that ViewDataBinding
        // builds for it.
        return ViewDataBinding.<ActivityAvatarShopBinding>inflateInternal(inflater, R.layout.activity_avatar_shop, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A fixed null parent and false attach mean the caller must add the returned root to a
        // hierarchy itself.
        return ViewDataBinding.<ActivityAvatarShopBinding>inflateInternal(inflater, R.layout.activity_avatar_shop, null, false, component);
    }

    @Deprecated
    public static ActivityAvatarShopBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because the inherited bind returns a general ViewDataBinding; the
        // view must come from activity_avatar_shop.
        return (ActivityAvatarShopBinding)bind(component, view, R.layout.activity_avatar_shop);
    }
}
