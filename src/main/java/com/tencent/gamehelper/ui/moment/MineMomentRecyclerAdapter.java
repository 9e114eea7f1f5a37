/*
 * Limits feed updates to the signed-in user's own feeds before passing them to the contact
 * adapter's updateView.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class MineMomentRecyclerAdapter extends ContactMomentRecyclerAdapter {

    public MineMomentRecyclerAdapter(Activity context, RecyclerView listView, ContextWrapper wrapper) {
        super(context, listView, wrapper);
    }

    @Override
    public void updateView(FeedItem feedItem, int dataSrc) {
        // A null feed or wrapper is ignored, and a feed from any other user returns before super,
        // so it never changes the list.
        if (feedItem != null && mWrapper != null) {
            if (feedItem.f_userId != AccountMgr.getInstance().getMyselfUserId()) {
                return;
            }
            super.updateView(feedItem, dataSrc);
        }
    }
}
