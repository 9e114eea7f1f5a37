/*
 * Connects PkgPickDetailActivity's mListView to the view with id pick_detail_listview, failing if
 * that view is missing or is not a ListView, and clears the reference on unbind.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class PkgPickDetailActivity_ViewBinding<T extends PkgPickDetailActivity> implements Unbinder {

    protected T target;

    @UiThread
    public PkgPickDetailActivity_ViewBinding(T target, View view) {

        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(view, R.id.pick_detail_listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and does nothing.
        if (target != null) {
            target.mListView = null;
            target = null;
        }
    }
}
