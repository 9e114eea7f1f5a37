/*
 * Works like the Oasis moment list adapter but builds an OasisWorkNewMomentListScene from the
 * wrapper's oasisModId and oasisTagType, inheriting everything else from
 * TopicFocusMomentListAdapter.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OasisWorkNewMomentListScene;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

/**
 * 动态列表适配器
 */
public class OasisWorkMomentListAdapter extends TopicFocusMomentListAdapter {
    public OasisWorkMomentListAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper contextWrapper) {
        super(activity, recyclerView, contextWrapper);
    }

    @Override
    public BaseNetScene getScene() {
        // A first page resets the time cursor and empties mFeedIdSet, so a restarted list sends no
        // ids from earlier pages.
        if (mUpdateId == 0) {
            mFromTime = 0;
            mFeedIdSet.clear();
        }
        String feedIds = TextUtils.join("|", mFeedIdSet);
        OasisWorkNewMomentListScene oasisWorkNewMomentListScene = new OasisWorkNewMomentListScene(mWrapper.oasisModId, mWrapper.oasisTagType, mUpdateId, mFromTime, feedIds);
        return oasisWorkNewMomentListScene;
    }
}
