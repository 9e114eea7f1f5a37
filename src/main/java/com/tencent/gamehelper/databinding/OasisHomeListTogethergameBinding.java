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
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean;

/**
 * The abstract class.
 */
public abstract class OasisHomeListTogethergameBinding extends ViewDataBinding {

    /** The change layout. */
    @NonNull
    public final ConstraintLayout changeLayout;
    /** The recycler view. */
    @NonNull
    public final RecyclerView recyclerView;
    /** The text view 51. */
    @NonNull
    public final TextView textView51;
    /** The tog game tag. */
    @NonNull
    public final TextView togGameTag;
    /** The m func 1. */
    @Bindable
    protected OasisHomeBean mFunc1;

    /**
     * Instantiates a new oasis home list togethergame binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param changeLayout the change layout
     * @param recyclerView the recycler view
     * @param textView51 the text view 51
     * @param togGameTag the tog game tag
     */
    protected OasisHomeListTogethergameBinding(Object bindingComponent, View view, int localFieldCount,
            ConstraintLayout changeLayout, RecyclerView recyclerView, TextView textView51, TextView togGameTag) {
        // Nothing in this layout is observed, so the subclass passes 0 for localFieldCount.
        super(bindingComponent, view, localFieldCount);
        this.changeLayout = changeLayout;
        this.recyclerView = recyclerView;
        this.textView51 = textView51;
        this.togGameTag = togGameTag;
    }

    /**
     * Bind.
     *
     * @param view the view
     * @return the oasis home list togethergame binding
     */
    public static OasisHomeListTogethergameBinding bind(@NonNull View view) {
        // Uses the default component, so adapters set through DataBindingUtil.setDefaultComponent
        // are applied.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param root the root
     * @param attachToRoot the attach to root
     * @return the oasis home list togethergame binding
     */
    @NonNull
    public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is false, root only lends layout params and the view stays detached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Gets the func 1.
     *
     * @return the func 1
     */
    @Nullable
    public OasisHomeBean getFunc1() {
        // Returns null until setFunc1 has stored a value.
        return mFunc1;
    }

    /**
     * Sets the func 1.
     *
     * @param func1 the new func 1
     */
    public abstract void setFunc1(@Nullable OasisHomeBean func1);

    /**
     * Bind.
     *
     * @param view the view
     * @param bindingComponent the binding component
     * @return the oasis home list togethergame binding
     */
    @Deprecated
    public static OasisHomeListTogethergameBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of oasis_home_list_togethergame. The cast relies on that
        // layout's binder being this type.
        return (OasisHomeListTogethergameBinding)bind(bindingComponent, view, R.layout.oasis_home_list_togethergame);
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param root the root
     * @param attachToRoot the attach to root
     * @param bindingComponent the binding component
     * @return the oasis home list togethergame binding
     */
    @Deprecated
    @NonNull
    public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates oasis_home_list_togethergame with an explicit component in place of the
        // default.
        return (OasisHomeListTogethergameBinding)inflateInternal(inflater, R.layout.oasis_home_list_togethergame, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @return the oasis home list togethergame binding
     */
    @NonNull
    public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach binding.getRoot() itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater the inflater
     * @param bindingComponent the binding component
     * @return the oasis home list togethergame binding
     */
    @Deprecated
    @NonNull
    public static OasisHomeListTogethergameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Passing null and false means the root gets no layout params until it is added to a
        // parent.
        return (OasisHomeListTogethergameBinding)inflateInternal(inflater, R.layout.oasis_home_list_togethergame, null, false, bindingComponent);
    }
}
