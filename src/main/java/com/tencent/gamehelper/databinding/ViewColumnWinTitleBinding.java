/*
 * Typed holder for the view_column_win_title layout, exposing its single TextView and a bindable
 * ColumnWinners kept in mData. The static inflate overloads inflate the layout and create the
 * binding together, while bind attaches to a view that is already inflated. The shorter overloads
 * forward DataBindingUtil's default component to the deprecated forms that take one explicitly.
 * The subclass supplies setData; getData returns the stored field.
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

public abstract class ViewColumnWinTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView41;
    @Bindable
    protected ColumnWinners mData;

    /**
     * The subclass passes the TextView it found in the layout, and the local field count tells the
     * base class how many observable fields it watches.
     */
    protected ViewColumnWinTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView41) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView41 = textView41;
    }

    public abstract void setData(@Nullable ColumnWinners data);

    @Nullable
    public ColumnWinners getData() {
        return mData;
    }

    @NonNull
    public static ViewColumnWinTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewColumnWinTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewColumnWinTitleBinding>inflateInternal(inflater, R.layout.view_column_win_title, root, attachToRoot, component);
    }

    @NonNull
    public static ViewColumnWinTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewColumnWinTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ViewColumnWinTitleBinding>inflateInternal(inflater, R.layout.view_column_win_title, null, false, component);
    }

    /**
     * The view has to be the root of a view_column_win_title layout, because that layout id is
     * what ViewDataBinding.bind receives.
     */
    public static ViewColumnWinTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewColumnWinTitleBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ViewColumnWinTitleBinding)ViewDataBinding.bind(component, view, R.layout.view_column_win_title);
    }
}
