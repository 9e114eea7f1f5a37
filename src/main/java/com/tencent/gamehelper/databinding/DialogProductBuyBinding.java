/*
 * Holds typed references to the views of the dialog_product_buy layout together with one bindable
 * ProductBean, and offers static factories that inflate or bind that layout. Callers get an
 * instance through inflate or bind, which pass the layout id to the data binding library's
 * ViewDataBinding and cast the result to this type. setData is abstract, so storing the bean in
 * mData and refreshing the views is left to a subclass, while getData only reads mData back. The
 * view fields are filled once in the constructor and never reassigned.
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

public abstract class DialogProductBuyBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout accountLayout;

    @NonNull
    public final TextView accountText;

    @NonNull
    public final TextView balanceNum;

    @NonNull
    public final ConstraintLayout buyButton;

    @NonNull
    public final TextView buyButtonMoney;

    @NonNull
    public final CustomRoundImageView buyIcon;

    @NonNull
    public final TextView buyInfo2;

    @NonNull
    public final TextView buyNumberTitle;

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
    public final RelativeLayout dialogRoot;

    @NonNull
    public final ImageView imageView47;

    @NonNull
    public final ImageView imageView48;

    @NonNull
    public final TextView roleName;

    @NonNull
    public final TextView rolePhone;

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

    @Bindable
    protected ProductBean mData;

    /**
     * The view arguments follow the field order exactly, so a subclass passing views by position
     * must keep that order. _localFieldCount goes unchanged to ViewDataBinding as the number of
     * observable fields the binding tracks.
     */
    protected DialogProductBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout accountLayout, TextView accountText, TextView balanceNum,
        ConstraintLayout buyButton, TextView buyButtonMoney, CustomRoundImageView buyIcon,
        TextView buyInfo2, TextView buyNumberTitle, TextView buyTitle, ImageView close,
        ConstraintLayout constraintLayout41, ConstraintLayout constraintLayout43,
        ConstraintLayout constraintLayout44, RelativeLayout dialogRoot, ImageView imageView47,
        ImageView imageView48, TextView roleName, TextView rolePhone, TextView textView83,
        TextView textView88, TextView title, ImageView totalIcon, TextView totalName, View view4,
        View view5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountLayout = accountLayout;
        this.accountText = accountText;
        this.balanceNum = balanceNum;
        this.buyButton = buyButton;
        this.buyButtonMoney = buyButtonMoney;
        this.buyIcon = buyIcon;
        this.buyInfo2 = buyInfo2;
        this.buyNumberTitle = buyNumberTitle;
        this.buyTitle = buyTitle;
        this.close = close;
        this.constraintLayout41 = constraintLayout41;
        this.constraintLayout43 = constraintLayout43;
        this.constraintLayout44 = constraintLayout44;
        this.dialogRoot = dialogRoot;
        this.imageView47 = imageView47;
        this.imageView48 = imageView48;
        this.roleName = roleName;
        this.rolePhone = rolePhone;
        this.textView83 = textView83;
        this.textView88 = textView88;
        this.title = title;
        this.totalIcon = totalIcon;
        this.totalName = totalName;
        this.view4 = view4;
        this.view5 = view5;
    }

    /**
     * Null is permitted by the annotation. How the value is stored and when the views update is
     * decided by the implementing class.
     */
    public abstract void setData(@Nullable ProductBean data);

    /**
     * Returns whatever was last stored in mData, or null before any setData call.
     */
    @Nullable
    public ProductBean getData() {
        return mData;
    }

    @NonNull
    public static DialogProductBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogProductBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view passed in must be the root of an already inflated dialog_product_buy layout. The
     * default component is used.
     */
    public static DialogProductBuyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The deprecated overloads take an explicit component typed as Object and do the actual work
     * that the non-deprecated overloads delegate to.
     */
    @Deprecated
    @NonNull
    public static DialogProductBuyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogProductBuyBinding>inflateInternal(inflater, R.layout.dialog_product_buy, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogProductBuyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DialogProductBuyBinding>inflateInternal(inflater, R.layout.dialog_product_buy, null, false, component);
    }

    @Deprecated
    public static DialogProductBuyBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind returns a general binding, which is cast here. The cast only
        // succeeds if the view was laid out from dialog_product_buy.
        return (DialogProductBuyBinding)bind(component, view, R.layout.dialog_product_buy);
    }
}
