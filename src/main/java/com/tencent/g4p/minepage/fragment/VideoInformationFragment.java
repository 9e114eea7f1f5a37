/*
 * Supplies the video channel of a user's information feed and filters the loaded items. getChannel
 * describes the request for the shared information screen, and filterInfos keeps only the entries
 * whose type is "video".
 */
package com.tencent.g4p.minepage.fragment;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;

import java.util.ArrayList;
import java.util.List;

public class VideoInformationFragment extends ParentInformationFragment {
    @Override
    Channel getChannel() {
        // The channel id is the inherited userId, so each user gets their own cached video
        // channel; refresh is turned off.
        Channel channel = new Channel();
        channel.gameId      = 20004;
        channel.channelId   = userId;
        channel.type        = "video";
        channel.param       = "2";
        channel.cache       = true;
        channel.enableRefresh  = false;
        channel.buttonType     = 7;
        channel.additionchan   = 0; //频道附属值
        return channel;
    }

    @Override
    public void updateView() {

    }

    @Override
    List<InformationBean> filterInfos(List<InformationBean> beans) {
        // Null or empty input is returned as it is, not replaced by a new empty list.
        if(beans == null || beans.size() == 0) {
            return  beans;
        }
        List<InformationBean> results = new ArrayList<>();
        for(InformationBean bean : beans) {
            // Any other f_infoType is dropped; the result is a new list and the input is left
            // unchanged.
            if(bean.f_infoType.equals("video")) {
                results.add(bean);
            }
        }
        return results;
    }
}
