/*
 * Lists only the items whose f_infoType is "info", loaded through a fixed channel tied to the
 * viewed user's id.
 */
package com.tencent.g4p.minepage.fragment;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;

import java.util.ArrayList;
import java.util.List;

public class PicInformationFragment extends ParentInformationFragment {

    @Override
    public void updateView() {

    }

    @Override
    Channel getChannel() {
        Channel channel =new Channel();
        channel.gameId = 20004;
        channel.channelId = userId;
        channel.type = "text";
        // Must stay numeric, because the parent parses it with Integer.parseInt for each request.
        channel.param = "1";
        channel.cache = true;
        channel.enableRefresh = false;
        channel.buttonType = 7;
        channel.additionchan = 0;
        return channel;
    }

    @Override
    List<InformationBean> filterInfos(List<InformationBean> dataList) {
        // A null or empty input is returned as the same reference. Any other input yields a new
        // list keeping only "info" items, in their original order.
        if (dataList == null || dataList.size() == 0) return dataList;
        List<InformationBean> infoList = new ArrayList<>();
        for (InformationBean infoItem : dataList) {
            if (infoItem.f_infoType.equals("info")) {
                infoList.add(infoItem);
            }
        }
        return infoList;
    }
}
