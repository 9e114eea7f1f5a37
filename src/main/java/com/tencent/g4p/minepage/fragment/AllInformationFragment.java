/*
 * Supplies the parent information fragment with a cached, non-refreshable text channel keyed by
 * the inherited userId, reloads through initData only while the host activity is alive, and passes
 * every fetched item through unchanged.
 */
package com.tencent.g4p.minepage.fragment;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;

import java.util.List;

public class AllInformationFragment extends ParentInformationFragment {

    @Override
    Channel getChannel() {
        Channel channel = new Channel();
        channel.gameId = 20004;
        channel.channelId = userId;
        channel.type = "text";
        channel.param = "0";
        channel.cache = true;
        channel.enableRefresh = false;
        channel.buttonType = 7;
        channel.additionchan = 0;
        return channel;
    }

    @Override
    public void updateView() {
        if (getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        initData();
    }

    /**
     * Returns the list it is given, so no item is dropped or reordered.
     */
    @Override
    List<InformationBean> filterInfos(List<InformationBean> beans) {
        return beans;
    }
}
