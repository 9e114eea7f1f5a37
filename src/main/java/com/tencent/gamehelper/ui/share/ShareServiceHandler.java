/*
 * Exposes a show-share-dialog service through the service center. register binds the name
 * service_share_show_dialog to this receiver, and the method annotated with that same name unpacks
 * the caller's parameter map and opens a ShareDialog with it.
 */
package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.wegame.common.servicecenter.ServiceCallback;
import com.tencent.wegame.common.servicecenter.ServiceMethod;
import com.tencent.wegame.common.servicecenter.ServiceReceiver;
import com.tencent.wegame.common.servicecenter.ServiceRegistrar;
import com.tencent.wegame.common.servicecenter.ServiceRegistry;

import java.util.ArrayList;
import java.util.Map;

public class ShareServiceHandler implements ServiceRegistrar, ServiceReceiver {
    @Override
    public void register(Context context, ServiceRegistry registry) {
        registry.register("service_share_show_dialog", this);
    }

    /**
     * This name must equal the string passed to register for the call to be routed here.
     */
    @ServiceMethod(name = "service_share_show_dialog")
    public void ServiceShowShareDialog(Map<String, Object> params, ServiceCallback eventCallBack) {
        // Each value is cast without checks, so a missing key yields null and a value of the wrong
        // type throws ClassCastException. The activity hosts the dialog.
        Activity activity = (Activity) params.get("key_activity");
        int[] shareTypes = (int[]) params.get("key_share_types");
        String title = (String) params.get("key_title");
        String content = (String) params.get("key_content");
        String targetUrl = (String) params.get("key_target_url");
        ArrayList imgUrls = (ArrayList) params.get("key_imgs");
        Bundle bundle = (Bundle) params.get("key_extral");
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setWebShareParams(shareTypes, title, content, targetUrl, imgUrls, bundle);
        shareDialog.show();
    }
}
