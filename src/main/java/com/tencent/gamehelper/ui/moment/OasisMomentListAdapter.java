/*
 * Builds the request for an Oasis moment list page from the wrapper's oasisModId and oasisTagType,
 * and inherits the rest of the list behaviour from TopicFocusMomentListAdapter. On a first page
 * (mUpdateId 0), the time cursor and mFeedIdSet are cleared before the ids are joined with "|" and
 * sent.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OasisNewMomentListScene;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

/**
 * 动态列表适配器
 */
public class OasisMomentListAdapter extends TopicFocusMomentListAdapter {
    public OasisMomentListAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper contextWrapper) {
        super(activity, recyclerView, contextWrapper);
    }

    @Override
    public BaseNetScene getScene() {
        if (mUpdateId == 0) {
            mFromTime = 0;
            mFeedIdSet.clear();
        }
        String feedIds = TextUtils.join("|", mFeedIdSet);
        OasisNewMomentListScene oasisNewMomentListScene = new OasisNewMomentListScene(mWrapper.oasisModId, mWrapper.oasisTagType, mUpdateId, mFromTime, feedIds);
        return oasisNewMomentListScene;
    }

}
