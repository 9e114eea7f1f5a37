/*
 * Feed adapter that loads moments for several tags at once, building its page request from the
 * wrapper's tagids and tagid and the paging state inherited from TopicFocusMomentListAdapter.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentMultiTopicMomentListScene;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

/**
 * tagids多标签聚合接口对应Adapter实现类
 * */
public class MultiTopicFocusMomentListAdapter extends TopicFocusMomentListAdapter {

    public MultiTopicFocusMomentListAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
    }

    @Override
    public BaseNetScene getScene() {
        // A zero mUpdateId starts from the first page, so the time cursor and the set of
        // already-seen feed ids are reset; later pages send those ids joined with '|'.
        if (mUpdateId == 0) {
            mFromTime = 0L;
            mFeedIdSet.clear();
        }

        String momentIdsStr = TextUtils.join("|", mFeedIdSet);
        return new MomentMultiTopicMomentListScene(20004, AccountMgr.getInstance().getMyselfUserId(),
                mWrapper.tagids, mUpdateId, mFromTime, momentIdsStr, mWrapper.tagid);
    }
}
