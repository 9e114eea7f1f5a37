/*
 * Looks up five child views by id in a source view and assigns them to an AttachSimpleView's
 * fields, then nulls those fields when unbound. The constructor does all the lookups, and after
 * one unbind any further unbind call throws.
 */
package com.tencent.gamehelper.ui.moment2.section;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class AttachSimpleView_ViewBinding<T extends AttachSimpleView> implements Unbinder {
    /**
     * Null once unbind has run, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public AttachSimpleView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type; the quoted field
        // name labels that error.
        target.mTvTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_attach_time, "field 'mTvTime'", TextView.class);
        target.mTvRelation = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_attach_relation, "field 'mTvRelation'", TextView.class);
        target.mSignContainer = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_attach_sign_container, "field 'mSignContainer'", LinearLayout.class);
        target.mTvRule = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_attach_sign_rule, "field 'mTvRule'", TextView.class);
        target.mTvTags = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_attach_tags, "field 'mTvTags'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTime = null;
        target.mTvRelation = null;
        target.mSignContainer = null;
        target.mTvRule = null;
        target.mTvTags = null;

        // Cleared last, so a second unbind hits the null check above instead of clearing the
        // fields again.
        this.target = null;
    }
}
