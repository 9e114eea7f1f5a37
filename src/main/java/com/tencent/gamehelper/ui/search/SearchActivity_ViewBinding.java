/*
 * Attaches six views of the search screen to fields of a SearchActivity, then detaches them. The
 * constructor finds each view by resource id under the given root view and writes it onto the
 * target. unbind nulls the same six fields and drops the target, so a second unbind throws instead
 * of clearing twice.
 */
package com.tencent.gamehelper.ui.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

/**
 * ButterKnife绑定窗口类
 */

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mEtSearchView = Utils.findRequiredViewAsType(source, AppResources.Id.et_search,
                "field 'mEtSearchView'", EditText.class);
        target.mCleanView = Utils.findRequiredViewAsType(source, AppResources.Id.iv_clean,
                "field 'mCleanView'", ImageView.class);
        target.mFinishView = Utils.findRequiredViewAsType(source, AppResources.Id.tv_finish,
                "field 'mFinishView'", TextView.class);
        // This is the only lookup with no class check, so the middle frame is kept as a plain View
        // of whatever type the layout declares.
        target.mMiddleFrame = Utils.findRequiredView(source, AppResources.Id.middle_frame,
                "field 'mMiddleFrame'");
        target.mHistoryListView = Utils.findRequiredViewAsType(source, AppResources.Id.history_list_view,
                "field 'mHistoryListView'", ListView.class);
        target.mContentListView = Utils.findRequiredViewAsType(source, AppResources.Id.content_list_view,
                "field 'mContentListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; throwing makes a repeated call visible instead
        // of letting it pass silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mEtSearchView = null;
        target.mCleanView = null;
        target.mFinishView = null;
        target.mMiddleFrame = null;
        target.mHistoryListView = null;
        target.mContentListView = null;

        this.target = null;
    }
}
