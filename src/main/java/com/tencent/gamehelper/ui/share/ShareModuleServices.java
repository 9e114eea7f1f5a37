/*
 * Offers a share-dialog service through a service registry. registerServices files this provider
 * under service_share_show_dialog, the same name the annotated method carries. A caller passes a
 * parameter map, and the method unpacks it into a ShareDialog and shows it.
 */
package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.wegame.common.servicecenter.ServiceCallback;
import com.tencent.wegame.common.servicecenter.ServiceMethod;
import com.tencent.wegame.common.servicecenter.ServiceProvider;
import com.tencent.wegame.common.servicecenter.ServiceRegistry;

import java.util.ArrayList;
import java.util.Map;

public class ShareModuleServices implements ServiceProvider {

    private static final String TAG = "ShareModuleServices";

    @Override
    public void registerServices(Context context, ServiceRegistry reg) {
        reg.register("service_share_show_dialog", this);
    }


    @ServiceMethod(name = "service_share_show_dialog")
    public void ServiceShowShareDialog(Map<String, Object> params, ServiceCallback callback) {
        // Each value is cast out of the map. A missing key yields null, and a value of the wrong
        // type throws ClassCastException here. The ArrayList cast checks only the list class, not
        // that its elements are strings.
        Activity mActivity = (Activity) params.get("key_activity");
        int[] mShareTypes = (int[]) params
                .get("key_share_types");
        String mShareTitle = (String) params.get("key_title");
        String mShareContent = (String) params.get("key_content");
        String mShareTargetUrl = (String) params.get("key_target_url");
        ArrayList<String> mShareimgs = (ArrayList<String>) params.get("key_imgs");
        Bundle bundle = (Bundle) params.get("key_extral");

        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.setWebShareParams(mShareTypes, mShareTitle, mShareContent, mShareTargetUrl, mShareimgs, bundle);
        shareDialog.show();
    }

}
