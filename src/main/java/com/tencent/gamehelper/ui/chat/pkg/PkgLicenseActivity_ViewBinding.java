/*
 * Binds PkgLicenseActivity's WebView, agree button and agreement checkbox from a source view into
 * the target's package-visible fields when constructed, in the manner of ButterKnife. unbind nulls
 * them and forgets the target.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.smtt.sdk.WebView;

public class PkgLicenseActivity_ViewBinding<T extends PkgLicenseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PkgLicenseActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not of the given class; the quoted
        // field name labels that failure.
        target.mWebView = Utils.findRequiredViewAsType(source, AppResources.IdRes.tgt_id_webview, "field 'mWebView'", WebView.class);
        target.mBtnAgree = Utils.findRequiredViewAsType(source, AppResources.IdRes.btn_agree, "field 'mBtnAgree'", Button.class);
        target.mCbAgree = Utils.findRequiredViewAsType(source, AppResources.IdRes.cb_license_agree, "field 'mCbAgree'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Reading the field into a local first means a repeated unbind sees null and changes
        // nothing.
        T target = this.target;
        if (target != null) {
            target.mWebView = null;
            target.mBtnAgree = null;
            target.mCbAgree = null;
        }
        this.target = null;
    }
}
