/*
 * Holds a channel list result in public mutable fields: a return code and message, plus channel
 * entries with ids, name, card URL, online count and user icons.
 */
package com.tencent.g4p.chat.model;

import java.util.ArrayList;
import java.util.List;

public class ChannelListModel {

    public int retCode = -1;
    public String retMsg = "";
    public List<ChannelInfo> Channels = new ArrayList<>();

    public static class ChannelInfo {

        /**
         * Ids start at -1 and the icon list starts empty rather than null.
         */
        public long channelId = -1;
        public String cardUrl = "";
        public String channelName = "";
        public long groupId = -1;
        public long onlineNum = 0;
        public List<String> userIcons = new ArrayList<>();
    }
}
