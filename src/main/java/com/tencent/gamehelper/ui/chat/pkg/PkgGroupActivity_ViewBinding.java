/*
 * Binds PkgGroupActivity's two radio buttons and its pager from a source view into the target's
 * package-visible fields when constructed, in the manner of ButterKnife. unbind clears those
 * fields and drops the target.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class PkgGroupActivity_ViewBinding<T extends PkgGroupActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PkgGroupActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted field name is used in that error.
        target.mRbPkgNormal = Utils.findRequiredViewAsType(source, AppResources.IdRes.rb_pkg_normal, "field 'mRbPkgNormal'", RadioButton.class);
        target.mRbPkgRandom = Utils.findRequiredViewAsType(source, AppResources.IdRes.rb_pkg_random, "field 'mRbPkgRandom'", RadioButton.class);
        target.mVpPkg = Utils.findRequiredViewAsType(source, AppResources.IdRes.vp_pkg, "field 'mVpPkg'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // After the first call this.target is null, so a second unbind changes nothing.
        T target = this.target;
        if (target != null) {
            target.mRbPkgNormal = null;
            target.mRbPkgRandom = null;
            target.mVpPkg = null;
        }
        this.target = null;
    }

}
