/*
 * Attaches four views of the child search screen to fields of a ChildSearchActivity, then detaches
 * them. The constructor finds each view by resource id under the given root and stores it on the
 * target. unbind nulls those fields and forgets the target, so it can succeed only once.
 */
package com.tencent.gamehelper.ui.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

/**
 * ButterKnife绑定窗口类
 */

public class ChildSearchActivity_ViewBinding<T extends ChildSearchActivity> implements Unbinder {
    /**
     * Non-null only between construction and unbind; null means the bindings are cleared.
     */
    protected T target;

    @UiThread
    public ChildSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing under source or the view has another class; the quoted text
        // names the field in that message.
        target.mBackView = Utils.findRequiredViewAsType(source, AppResources.Id.iv_back, "field 'mBackView'",
                ImageView.class);
        target.mChildSearchView = Utils.findRequiredViewAsType(source, AppResources.Id.et_child_search,
                "field 'mChildSearchView'", EditText.class);
        target.mChildCleanView = Utils.findRequiredViewAsType(source, AppResources.Id.iv_child_clean,
                "field 'mChildCleanView'", ImageView.class);
        target.mChildContentListView = Utils.findRequiredViewAsType(source, AppResources.Id.lv_child_content,
                "field 'mChildContentListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mBackView = null;
        target.mChildSearchView = null;
        target.mChildCleanView = null;
        target.mChildContentListView = null;

        this.target = null;
    }
}
