/*
 * A feed item view with its own layout and no title view; a tap on it only posts the last-seen
 * click event through EventCenter with no payload, and any reaction is left to the event's
 * subscribers.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;

public class InfoLastSeenView extends InfoItemView {

    public InfoLastSeenView(Context context, String id) {
        super(context, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_lastseenhere;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected void handleClick(View v) {
        EventCenter.getInstance().postEvent(EventId.ON_INFO_LASTSEEN_CLICK, null);
    }
}
