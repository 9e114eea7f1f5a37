/*
 * Holds typed references to the 37 views of the dialog_product_single_buy layout together with one
 * bindable ProductBean, and offers static factories that inflate or bind that layout. Compared
 * with the dialog_product_buy binding, it adds views such as add and subtract, buyNum, changeRole
 * and the limit layouts and texts. inflate and bind pass the layout id to ViewDataBinding and cast
 * the result to this type. setData is abstract, so storing the bean and refreshing the views is
 * left to a subclass, and getData reads mData back.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.product.model.ProductBean;

public abstract class DialogProductSingleBuyBinding extends ViewDataBinding {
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
    public final CustomRoundImageView buyIcon;

    @NonNull
    public final TextView buyInfo;

    @NonNull
    public final TextView buyNum;

    @NonNull
    public final TextView buyNumberTitle;

    @NonNull
    public final TextView buyTitle;

    @NonNull
    public final ConstraintLayout changeRole;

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

    @NonNull
    public final RelativeLayout dialogRoot;

    @NonNull
    public final ImageView imageView2;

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
    public final TextView roleName;

    @NonNull
    public final TextView rolePhone;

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

    @Bindable
    protected ProductBean mData;

    /**
     * The 37 view arguments appear in the same order as the fields, so a caller passing views by
     * position must keep that order. _localFieldCount is passed straight to ViewDataBinding as the
     * count of observed fields.
     */
    protected DialogProductSingleBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout accountLayout, TextView accountText, ImageView add,
        TextView balanceNum, ConstraintLayout buyButton, TextView buyButtonMoney,
        CustomRoundImageView buyIcon, TextView buyInfo, TextView buyNum, TextView buyNumberTitle,
        TextView buyTitle, ConstraintLayout changeRole, ImageView close,
        ConstraintLayout constraintLayout41, ConstraintLayout constraintLayout43,
        ConstraintLayout constraintLayout44, ConstraintLayout constraintLayout46,
        RelativeLayout dialogRoot, ImageView imageView2, ImageView imageView47, ImageView imageView48,
        ConstraintLayout limiLayout, TextView limiNum, ConstraintLayout limitLayout,
        TextView limitText, TextView roleName, TextView rolePhone, ImageView subtract,
        TextView textView74, TextView textView83, TextView textView88, TextView title,
        ImageView totalIcon, TextView totalName, View view4, View view5, View view6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountLayout = accountLayout;
        this.accountText = accountText;
        this.add = add;
        this.balanceNum = balanceNum;
        this.buyButton = buyButton;
        this.buyButtonMoney = buyButtonMoney;
        this.buyIcon = buyIcon;
        this.buyInfo = buyInfo;
        this.buyNum = buyNum;
        this.buyNumberTitle = buyNumberTitle;
        this.buyTitle = buyTitle;
        this.changeRole = changeRole;
        this.close = close;
        this.constraintLayout41 = constraintLayout41;
        this.constraintLayout43 = constraintLayout43;
        this.constraintLayout44 = constraintLayout44;
        this.constraintLayout46 = constraintLayout46;
        this.dialogRoot = dialogRoot;
        this.imageView2 = imageView2;
        this.imageView47 = imageView47;
        this.imageView48 = imageView48;
        this.limiLayout = limiLayout;
        this.limiNum = limiNum;
        this.limitLayout = limitLayout;
        this.limitText = limitText;
        this.roleName = roleName;
        this.rolePhone = rolePhone;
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
     * Null is allowed by the annotation. Storing the value and refreshing the views are left to
     * the implementing class.
     */
    public abstract void setData(@Nullable ProductBean data);

    /**
     * Returns the last value stored in mData, or null if nothing has been stored yet.
     */
    @Nullable
    public ProductBean getData() {
        return mData;
    }

    @NonNull
    public static DialogProductSingleBuyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogProductSingleBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root view of an already inflated dialog_product_single_buy layout and uses the
     * default component.
     */
    public static DialogProductSingleBuyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The deprecated overloads accept the component explicitly as an Object, and the
     * non-deprecated inflate and bind methods all end up here.
     */
    @Deprecated
    @NonNull
    public static DialogProductSingleBuyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogProductSingleBuyBinding>inflateInternal(inflater, R.layout.dialog_product_single_buy, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogProductSingleBuyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DialogProductSingleBuyBinding>inflateInternal(inflater, R.layout.dialog_product_single_buy, null, false, component);
    }

    @Deprecated
    public static DialogProductSingleBuyBinding bind(@NonNull View view, @Nullable Object component) {
        // The general binding returned by ViewDataBinding.bind is cast to this type, which only
        // works when the view comes from dialog_product_single_buy.
        return (DialogProductSingleBuyBinding)bind(component, view, R.layout.dialog_product_single_buy);
    }
}
