/*
 * Binds an InfoHotAnchorItemView's more label and horizontal list from its layout by resource id,
 * and unbinds them. unbind clears both fields and the target, and throws if called again.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.AppResources;

public class InfoHotAnchorItemView_ViewBinding<T extends InfoHotAnchorItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoHotAnchorItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.mMore = Utils.findRequiredViewAsType(source, AppResources.ViewIds.more, "field 'mMore'", TextView.class);
        // The list must be a HorizontalListView, or the typed lookup fails with an exception
        // naming mListView.
        target.mListView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.hlv_list, "field 'mListView'", HorizontalListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null target shows whether bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMore = null;
        target.mListView = null;

        this.target = null;
    }
}
