/*
 * Binds four child views of an InfoHotTopicView to its fields and releases them. The constructor
 * looks each one up by id in the given root view, and unbind clears them, so a binding is meant to
 * be unbound once.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoHotTopicView_ViewBinding<T extends InfoHotTopicView> implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public InfoHotTopicView_ViewBinding(T t, View view) {
        this.target = t;
        // Throws if the id is missing or the view has another type; the string names the field in
        // the error.
        t.mPic = Utils.findRequiredViewAsType(view, AppResources.ViewIds.img, "field 'mPic'", ImageView.class);
        t.mTitle = Utils.findRequiredViewAsType(view, AppResources.ViewIds.title, "field 'mTitle'", TextView.class);
        t.mArrowText = Utils.findRequiredViewAsType(view, AppResources.ViewIds.more_text, "field 'mArrowText'", TextView.class);
        t.mInfo = Utils.findRequiredViewAsType(view, AppResources.ViewIds.sub_title, "field 'mInfo'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind call ends here and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mPic = null;
            t.mTitle = null;
            t.mArrowText = null;
            t.mInfo = null;
            this.target = null;
        }
    }
}
