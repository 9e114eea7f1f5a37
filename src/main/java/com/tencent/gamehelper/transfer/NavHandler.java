/*
 * Picks and configures the content fragment for a navigation entry from its NavParams type. The
 * two plain URL types and the two signed or role URL types each share one branch that builds a
 * WebViewFragment. Those branches differ only in the numeric mode, 1 or 3, passed to WebViewUtil.
 * The two information types build an InformationFragment whose Channel differs only in type,
 * "text" or "video". Any other code gives an EmptyFragment, so the method never returns null.
 */
package com.tencent.gamehelper.transfer;

import android.os.Bundle;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;

public class NavHandler {

    /**
     * A null param throws at the switch, since no null check precedes it.
     */
    public static BaseContentFragment createFragment(NavParams param) {

        PGBaseFragment fragment = null;

        // Read once before the switch, although only the web branches use it.
        int gameId = AccountMgr.getInstance().getCurrentGameId();

        switch (param.type) {

            case NavConstants.OPEN_URL:
            case NavConstants.OPEN_URL_BY_VISITOR: {
                WebViewFragment webViewFragment = new WebViewFragment();
                // The current game id, channel name and URL are handed to WebViewUtil, which sets
                // up the fragment's page arguments.
                WebViewUtil.addWebPageBundle(gameId, param.channelName, 1, param.url, webViewFragment);
                webViewFragment.isTabInViewPager(true);
                fragment = webViewFragment;
                break;
            }

            case NavConstants.OPEN_URL_WITH_SIG:
            case NavConstants.OPEN_URL_WITH_ROLE: {
                //打开url 附带角色信息
                WebViewFragment webViewFragment = new WebViewFragment();
                WebViewUtil.addWebPageBundle(gameId, param.channelName, 3, param.url, webViewFragment);
                webViewFragment.isTabInViewPager(true);
                fragment = webViewFragment;
                break;
            }

            case NavConstants.INFO: {
                fragment = new InformationFragment();
                // Built fresh and passed as a Serializable argument, so the fragment receives the
                // channel through its arguments bundle.
                Channel channel = new Channel();
                channel.type = "text";
                channel.cache = true;
                channel.channelId = param.channelId;
                channel.channelName = param.channelName;
                Bundle args = new Bundle();
                args.putInt("modId", 0);
                args.putInt("eventId", 0);
                args.putSerializable("channel", channel);
                // Both information branches report the same source page id, so text and video
                // channels share one source value.
                args.putString("sourceId", DataReportManager.getPageIdText(103004L));
                fragment.setArguments(args);
                break;
            }

            case NavConstants.INFO_VIDEO: {
                fragment = new InformationFragment();
                Channel channel = new Channel();
                // This branch repeats INFO exactly except for the "video" channel type, so a
                // change to one branch usually needs the same change in the other.
                channel.type = "video";
                channel.cache = true;
                channel.channelId = param.channelId;
                channel.channelName = param.channelName;
                Bundle channelBundle = new Bundle();
                channelBundle.putInt("modId", 0);
                channelBundle.putInt("eventId", 0);
                channelBundle.putSerializable("channel", channel);
                channelBundle.putString("sourceId", DataReportManager.getPageIdText(103004L));
                fragment.setArguments(channelBundle);
                break;
            }

            default: {
                fragment = new EmptyFragment();
                break;
            }

        }

        return fragment;
    }

    /**
     * Mutable holder filled by the caller; the web branches read url and channelName, and the
     * information branches read channelId and channelName.
     */
    public static class NavParams {

        public int type;

        public String url;

        public String channelName;

        public long channelId;

    }

}
