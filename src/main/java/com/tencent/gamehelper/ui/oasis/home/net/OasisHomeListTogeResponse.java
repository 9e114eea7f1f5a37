/*
 * Gives the shape of a response listing ranked tabs. Each TabInfo carries display settings and its
 * own list of OasisHomeTogeListItemBean modes, and OasisHomePageResponse reuses this TabInfo for
 * its ugcmTabs field.
 */
package com.tencent.gamehelper.ui.oasis.home.net;

import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean;

import java.util.ArrayList;

public class OasisHomeListTogeResponse {
    public ArrayList<TabInfo> tabs = new ArrayList<>();

    public class TabInfo {
        /**
         * showTitle is the only field in TabInfo with a non-default start value, true.
         */
        public boolean showTitle = true;
        public String rank_id;
        public String rank_type_id;
        public int sequence;
        public String tag;
        public int show_type;
        public int rank_color;
        public String display_name;
        public String desc;
        public String inner_desc;
        public ArrayList<OasisHomeTogeListItemBean> modes = new ArrayList<>();
    }
}
