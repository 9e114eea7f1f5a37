/*
 * Finds three child views of the source view by resource id and puts them into fields of the
 * target column view; unbind sets those fields back to null. Only one unbind is allowed per
 * binding.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoAuthorVideoColumnView_ViewBinding <T extends InfoAuthorVideoColumnView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoAuthorVideoColumnView_ViewBinding(T target, View source) {
        this.target = target;

        // The divider is kept as a plain View, so any view type with this id is accepted.
        target.mDivider = Utils.findRequiredView(source, AppResources.ViewIds.divider, "field 'mDivider'");
        target.mContainer = Utils.findRequiredViewAsType(source, AppResources.ViewIds.container, "field 'mContainer'", RelativeLayout.class);
        // Fails if the view at info_title_desc is missing or is not a TitleDescView.
        target.mTitleDescView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.info_title_desc, "field 'mTitleDescView'", TitleDescView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDivider = null;
        target.mContainer = null;
        target.mTitleDescView = null;

        // Clearing target makes a later unbind throw.
        this.target = null;
    }
}
