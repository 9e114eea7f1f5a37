/*
 * Mutable holder of the state an information list passes around: data source, channel, positions,
 * ids, callbacks and a playable span index that flips between 0 and 1.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;

import java.util.List;

public class InfoWrapper {
    public int ascOrder = 1;
    public boolean isSearchMode;
    public List<InformationBean> dataSource;
    public Channel channel;
    public InfoMoreCallback infoMoreCallback;
    public int currentPosition;
    public int channelPos;
    public int subChannelPos;
    public int pageId;
    public int modId;
    public int eventId;
    public int topicId;
    public long friendUserId;
    public String tagString;
    public int sourceType;
    public boolean isOasis;
    /**
     * changeSpanIndex alternates this between 0 and 1 and resetSpanIndex returns it to 0; volatile
     * makes the latest write visible to other threads.
     */
    private volatile int mPlayableSpanIndex = 0;
    public String entryPoint = "";
    public String collectionType = "2";

    /**
     * The default does nothing, so callers can invoke it without a null check until a real
     * callback is assigned.
     */
    public InfoActionCallback infoActionCallback = new InfoActionCallback() {
        @Override
        public void onCollectionCancel(InformationBean informationBean) {

        }
    };

    public void changeSpanIndex() {
        if (mPlayableSpanIndex == 0) {
            mPlayableSpanIndex = 1;
        } else {
            mPlayableSpanIndex = 0;
        }
    }

    public int getPlayableSpanIndex() {
        return mPlayableSpanIndex;
    }

    public void resetSpanIndex() {
        mPlayableSpanIndex = 0;
    }

}
