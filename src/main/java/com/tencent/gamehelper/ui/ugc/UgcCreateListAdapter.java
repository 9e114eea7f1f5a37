/*
 * Feeds a list of UgcCreateItemBean rows through a single provider, OasisCreateItemProvider, which
 * is built from the adapter's context and scene.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;

import com.chad.library.a.a.e;
import com.chad.library.a.a.f;
import com.tencent.gamehelper.model.UgcCreateItemBean;

public class UgcCreateListAdapter extends f<UgcCreateItemBean, e> {

    private Context mContext;
    private int mScene;

    public UgcCreateListAdapter(Context context, int scene) {
        super(null);
        mContext = context;
        mScene = scene;
        // The initial data passed to super is null. registerItemProvider builds its provider from
        // mContext and mScene, so both are assigned before this call.
        finishInitialize();
    }


    @Override
    public void registerItemProvider() {
        mProviderDelegate.b(new OasisCreateItemProvider(mContext, mScene));
    }

    @Override
    protected int getViewType(UgcCreateItemBean ugcItemBean) {
        return 0;
    }

}
