/*
 * Narrows updateView so that only feeds posted by mWrapper.userId are refreshed; updates for other
 * authors are dropped.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class MineMomentListAdapter extends MomentListAdapter
{

    public MineMomentListAdapter(Activity activity, ListView listView, ContextWrapper wrapper)
    {
        super(activity, listView, wrapper);
    }

    @Override
    public void updateView(FeedItem feedItem, int type) {

        // A null feed or a null wrapper is ignored, because the author check below needs both.
        if (feedItem == null || mWrapper == null)
            return;

        // Only refresh feeds posted by the current user
        if (feedItem.f_userId != mWrapper.userId)
            return;

        super.updateView(feedItem, type);

    }

}
