/*
 * Binds the views of the dialog_handbook_buy layout to typed fields so callers can reach them
 * without findViewById. A concrete subclass finds each view once and passes it to the protected
 * constructor, which stores it in a final field. The layout declares no variables here, so the
 * type only carries view references. The static bind and inflate methods are the entry points.
 * Each resolves to ViewDataBinding with the fixed layout id, uses DataBindingUtil's default
 * component when none is given, and casts the result back to this type.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

/**
 * Abstract holder for the layout's views. Every field is final and set once in the constructor, so
 * an instance stays tied to one inflated view tree.
 */
public abstract class DialogHandbookBuyBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout accountLayout;

    @NonNull
    public final TextView accountText;

    @NonNull
    public final ImageView add;

    @NonNull
    public final TextView balanceNum;

    @NonNull
    public final ConstraintLayout buyButton;

    @NonNull
    public final TextView buyButtonMoney;

    @NonNull
    public final ImageView buyIcon;

    @NonNull
    public final TextView buyInfo;

    @NonNull
    public final TextView buyInfo2;

    @NonNull
    public final TextView buyNum;

    @NonNull
    public final TextView buyTitle;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ConstraintLayout constraintLayout41;

    @NonNull
    public final ConstraintLayout constraintLayout43;

    @NonNull
    public final ConstraintLayout constraintLayout44;

    @NonNull
    public final ConstraintLayout constraintLayout46;

    /**
     * Root view of the layout. The concrete subclass fills it from slot 0 of its bindings array,
     * while every other field comes from a view with an id.
     */
    @NonNull
    public final RelativeLayout dialogRoot;

    @NonNull
    public final ImageView imageView47;

    @NonNull
    public final ImageView imageView48;

    @NonNull
    public final ConstraintLayout limiLayout;

    @NonNull
    public final TextView limiNum;

    @NonNull
    public final ConstraintLayout limitLayout;

    @NonNull
    public final TextView limitText;

    @NonNull
    public final TextView roleLv;

    @NonNull
    public final TextView roleName;

    @NonNull
    public final TextView rolePhone;

    @NonNull
    public final TextView roleTag;

    @NonNull
    public final TextView roleTier;

    @NonNull
    public final ImageView subtract;

    @NonNull
    public final TextView textView74;

    @NonNull
    public final TextView textView83;

    @NonNull
    public final TextView textView88;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView totalIcon;

    @NonNull
    public final TextView totalName;

    @NonNull
    public final View view4;

    @NonNull
    public final View view5;

    @NonNull
    public final View view6;

    /**
     * Parameters are positional and many share a type. If a caller swaps two TextViews, for
     * example buyNum and buyTitle, the code still compiles but wires the wrong view, so the
     * argument order must match the field list exactly. _localFieldCount is handed to the base
     * class unchanged.
     */
    protected DialogHandbookBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout accountLayout, TextView accountText, ImageView add, TextView balanceNum,
            ConstraintLayout buyButton, TextView buyButtonMoney, ImageView buyIcon, TextView buyInfo,
            TextView buyInfo2, TextView buyNum, TextView buyTitle, ImageView close, ConstraintLayout constraintLayout41,
            ConstraintLayout constraintLayout43, ConstraintLayout constraintLayout44,
            ConstraintLayout constraintLayout46, RelativeLayout dialogRoot, ImageView imageView47,
            ImageView imageView48, ConstraintLayout limiLayout, TextView limiNum, ConstraintLayout limitLayout,
            TextView limitText, TextView roleLv, TextView roleName, TextView rolePhone, TextView roleTag,
            TextView roleTier, ImageView subtract, TextView textView74, TextView textView83, TextView textView88,
            TextView title, ImageView totalIcon, TextView totalName, View view4, View view5, View view6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountLayout = accountLayout;
        this.accountText = accountText;
        this.add = add;
        this.balanceNum = balanceNum;
        this.buyButton = buyButton;
        this.buyButtonMoney = buyButtonMoney;
        this.buyIcon = buyIcon;
        this.buyInfo = buyInfo;
        this.buyInfo2 = buyInfo2;
        this.buyNum = buyNum;
        this.buyTitle = buyTitle;
        this.close = close;
        this.constraintLayout41 = constraintLayout41;
        this.constraintLayout43 = constraintLayout43;
        this.constraintLayout44 = constraintLayout44;
        this.constraintLayout46 = constraintLayout46;
        this.dialogRoot = dialogRoot;
        this.imageView47 = imageView47;
        this.imageView48 = imageView48;
        this.limiLayout = limiLayout;
        this.limiNum = limiNum;
        this.limitLayout = limitLayout;
        this.limitText = limitText;
        this.roleLv = roleLv;
        this.roleName = roleName;
        this.rolePhone = rolePhone;
        this.roleTag = roleTag;
        this.roleTier = roleTier;
        this.subtract = subtract;
        this.textView74 = textView74;
        this.textView83 = textView83;
        this.textView88 = textView88;
        this.title = title;
        this.totalIcon = totalIcon;
        this.totalName = totalName;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
    }

    /**
     * Wraps a view that is already inflated and uses DataBindingUtil's default component. The view
     * must be the root of a dialog_handbook_buy tree.
     */
    public static DialogHandbookBuyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogHandbookBuyBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to the inherited static bind with this layout's id. The cast assumes that the
        // binding returned for that id is of this type.
        return (DialogHandbookBuyBinding) bind(component, view, R.layout.dialog_handbook_buy);
    }

    @NonNull
    public static DialogHandbookBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Same as the four-argument form with the default component. root and attachToRoot keep
        // their LayoutInflater meaning: root supplies layout params, and the view is attached only
        // when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogHandbookBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates dialog_handbook_buy through ViewDataBinding.inflateInternal. root may be null,
        // and with attachToRoot false the new view is returned unattached.
        return (DialogHandbookBuyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_handbook_buy,
                root, attachToRoot, component);
    }

    @NonNull
    public static DialogHandbookBuyBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent, which ends in inflateInternal with a null root, false and the
        // default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogHandbookBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root, LayoutInflater applies no parent layout params to the root view, and
        // false keeps it detached, so the caller must add the returned root view itself.
        return (DialogHandbookBuyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_handbook_buy,
                null, false, component);
    }
}
