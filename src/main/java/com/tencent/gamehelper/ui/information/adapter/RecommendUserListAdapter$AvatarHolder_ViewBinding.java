/*
 * Implements ButterKnife's Unbinder for RecommendUserListAdapter.AvatarHolder: the constructor
 * looks up R.id.user_header in source as an InfoUserHeaderGroup and assigns it to user_header, and
 * unbind releases it.
 */
package com.tencent.gamehelper.ui.information.adapter;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.commonheader.InfoUserHeaderGroup;

public class RecommendUserListAdapter$AvatarHolder_ViewBinding<T extends RecommendUserListAdapter.AvatarHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RecommendUserListAdapter$AvatarHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.user_header = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'user_header'", InfoUserHeaderGroup.class);
    }

    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so calling unbind again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.user_header = null;

        this.target = null;
    }
}
