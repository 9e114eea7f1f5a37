package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean;

/**
 * The abstract class.
 */
public abstract class OasisPlayModelTypeItemBinding extends ViewDataBinding {

    /** The item 1. */
    @NonNull
    public final ConstraintLayout item1;
    /** The tag 3. */
    @NonNull
    public final TextView tag3;
    /** The text view 53. */
    @NonNull
    public final TextView textView53;
    /** The text view 54. */
    @NonNull
    public final TextView textView54;
    /** The m bean. */
    @Bindable
    protected ModelTypeBean mBean;

    /**
     * Instantiates a new oasis play model type item binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param item1 the item 1
     * @param tag3 the tag 3
     * @param textView53 the text view 53
     * @param textView54 the text view 54
     */
    protected OasisPlayModelTypeItemBinding(Object bindingComponent, View view, int localFieldCount,
            ConstraintLayout item1, TextView tag3, TextView textView53, TextView textView54) {
        // This layout observes no fields, so the subclass passes 0 for localFieldCount.
        super(bindingComponent, view, localFieldCount);
        this.item1 = item1;
        this.tag3 = tag3;
        this.textView53 = textView53;
        this.textView54 = textView54;
    }

    /**
     * Bind.
     *
     * @param view the view
     * @return the oasis play model type item binding
     */
    public static OasisPlayModelTypeItemBinding bind(@NonNull View view) {
        // Uses the default component, so adapters set through DataBindingUtil.setDefaultComponent
        // apply.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param root the root
     * @param attachToRoot the attach to root
     * @return the oasis play model type item binding
     */
    @NonNull
    public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout params for the inflated item.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Gets the bean.
     *
     * @return the bean
     */
    @Nullable
    public ModelTypeBean getBean() {
        // Returns null until setBean has run, or after null was set.
        return mBean;
    }

    /**
     * Sets the bean.
     *
     * @param bean the new bean
     */
    public abstract void setBean(@Nullable ModelTypeBean bean);

    /**
     * Bind.
     *
     * @param view the view
     * @param bindingComponent the binding component
     * @return the oasis play model type item binding
     */
    @Deprecated
    public static OasisPlayModelTypeItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of oasis_play_model_type_item. The cast relies on that
        // layout's binder being this type.
        return (OasisPlayModelTypeItemBinding)bind(bindingComponent, view, R.layout.oasis_play_model_type_item);
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param root the root
     * @param attachToRoot the attach to root
     * @param bindingComponent the binding component
     * @return the oasis play model type item binding
     */
    @Deprecated
    @NonNull
    public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates oasis_play_model_type_item with an explicit component in place of the default.
        return (OasisPlayModelTypeItemBinding)inflateInternal(inflater, R.layout.oasis_play_model_type_item, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @return the oasis play model type item binding
     */
    @NonNull
    public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach binding.getRoot() and layout params
        // come later.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param bindingComponent the binding component
     * @return the oasis play model type item binding
     */
    @Deprecated
    @NonNull
    public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Passing null and false means the inflated item is detached from any parent.
        return (OasisPlayModelTypeItemBinding)inflateInternal(inflater, R.layout.oasis_play_model_type_item, null, false, bindingComponent);
    }
}
