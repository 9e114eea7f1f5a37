/*
 * Gives the shape of the home page response: button banners, two kinds of tab list, hot
 * discussions, and an optional recommendation block and zone entry. The lists start empty, but
 * recoInfo and zoneEntry start null, so readers must null-check them.
 */
package com.tencent.gamehelper.ui.oasis.home.net;

import com.tencent.gamehelper.ui.oasis.common.model.net.BannerBean;
import com.tencent.gamehelper.ui.oasis.common.model.net.SummaryBean;
import com.tencent.gamehelper.ui.oasis.home.model.HotDiscussionInfo;

import java.util.ArrayList;

public class OasisHomePageResponse {
    public ArrayList<BannerBean> buttonBanners = new ArrayList<>();
    public ArrayList<TabInfo> ugcTabs = new ArrayList<>();
    /**
     * This list uses the TabInfo nested in OasisHomeListTogeResponse, not the TabInfo declared
     * below.
     */
    public ArrayList<OasisHomeListTogeResponse.TabInfo> ugcmTabs = new ArrayList<>();
    public ArrayList<HotDiscussionInfo> hotDiscussions = new ArrayList<>();
    public RecoInfo recoInfo = null;
    public ZoneEntry zoneEntry = null;

    public class TabInfo {
        public int tabId;
        public int subTabId;
        public int swapOption;
        public String tabName;
        public ArrayList<SummaryBean> summary = new ArrayList<>();
    }
}
