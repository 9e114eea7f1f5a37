/*
 * Declares the binding for the oasis detail choose item: a root ConstraintLayout with one
 * TextView, plus a bindable OasisItemBean. The subclass decides what setItemData does. getItemData
 * only returns whatever was last stored in mItemData. The inflate overloads without a component
 * pass DataBindingUtil's default component to the deprecated overloads. Those resolve
 * oasis_detail_choose_item through inflateInternal, and bind resolves it through the library's
 * bind.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;

import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public abstract class OasisDetailChooseItemBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
    @androidx.annotation.NonNull
    public final TextView itemText;
    @Bindable
    protected OasisItemBean mItemData;
    protected OasisDetailChooseItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout itemLayout
        , TextView itemText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLayout = itemLayout;
        this.itemText = itemText;
    }
    /**
     * Implementations are reached either directly or through setVariable with BR.itemData.
     */
    public abstract void setItemData(@androidx.annotation.Nullable OasisItemBean itemData);

    @androidx.annotation.Nullable
    public OasisItemBean getItemData() {
        // Returns null until a bean has been set, or after null was passed to setItemData.
        return mItemData;
    }

    @androidx.annotation.NonNull
    public static OasisDetailChooseItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static OasisDetailChooseItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static OasisDetailChooseItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // With a null parent and no attachment, the root's layout_ attributes are not resolved
        // against any container.
        return androidx.databinding.ViewDataBinding.<OasisDetailChooseItemBinding>inflateInternal(inflater, com.tencent.gamehelper.R.layout.oasis_detail_choose_item, null, false, component);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static OasisDetailChooseItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to the given root.
        return androidx.databinding.ViewDataBinding.<OasisDetailChooseItemBinding>inflateInternal(inflater, com.tencent.gamehelper.R.layout.oasis_detail_choose_item, root, attachToRoot, component);
    }

    public static OasisDetailChooseItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OasisDetailChooseItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The cast assumes the view's layout is oasis_detail_choose_item, and the layout id
        // selects the binding class.
        return (OasisDetailChooseItemBinding)bind(component, view, com.tencent.gamehelper.R.layout.oasis_detail_choose_item);
    }
}
