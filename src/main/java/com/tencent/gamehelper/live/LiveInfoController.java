/*
 * Builds a LiveInfoBean from a JSON object and stamps it with an item type derived from the
 * channel's type and the bean's info type, the channel id, the channel's button type and the given
 * role id.
 */
package com.tencent.gamehelper.live;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.ui.information.InfoItem;

import org.json.JSONObject;

public class LiveInfoController {

    public static LiveInfoBean parse(JSONObject jsonObject, Channel channel, long roleId) {
        LiveInfoBean liveInfoBean = new LiveInfoBean(jsonObject);
        liveInfoBean.f_type = InfoItem.getType(channel.type, liveInfoBean.f_infoType);
        liveInfoBean.f_channelId = channel.channelId;
        liveInfoBean.f_channelType = channel.buttonType;
        liveInfoBean.f_roleId = roleId;
        return liveInfoBean;
    }

}
