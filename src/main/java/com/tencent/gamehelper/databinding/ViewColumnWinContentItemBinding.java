/*
 * Typed holder for the view_column_win_content_item layout, exposing its three TextViews as final
 * fields and a bindable ColumnWinners kept in mData. Instances come from the static inflate
 * overloads, which inflate the layout and create the binding in one step, or from bind, which
 * attaches to a view that is already inflated. The shorter overloads pass DataBindingUtil's
 * default component to the deprecated forms that take it explicitly. setData is left to the
 * concrete subclass, while getData returns the stored field.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.column.common.ColumnWinners;

public abstract class ViewColumnWinContentItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView45;
    @NonNull
    public final TextView textView46;
    @NonNull
    public final TextView textView47;
    @Bindable
    protected ColumnWinners mData;

    /**
     * Called by the concrete subclass with views already found in the layout; the local field
     * count tells the base class how many observable fields it tracks.
     */
    protected ViewColumnWinContentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView45, TextView textView46, TextView textView47) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView45 = textView45;
        this.textView46 = textView46;
        this.textView47 = textView47;
    }

    public abstract void setData(@Nullable ColumnWinners data);

    @Nullable
    public ColumnWinners getData() {
        return mData;
    }

    @NonNull
    public static ViewColumnWinContentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewColumnWinContentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewColumnWinContentItemBinding>inflateInternal(inflater, R.layout.view_column_win_content_item, root, attachToRoot, component);
    }

    @NonNull
    public static ViewColumnWinContentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewColumnWinContentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ViewColumnWinContentItemBinding>inflateInternal(inflater, R.layout.view_column_win_content_item, null, false, component);
    }

    /**
     * The view must be the root of a view_column_win_content_item layout, since
     * ViewDataBinding.bind is given that layout id.
     */
    public static ViewColumnWinContentItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewColumnWinContentItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ViewColumnWinContentItemBinding)ViewDataBinding.bind(component, view, R.layout.view_column_win_content_item);
    }
}
