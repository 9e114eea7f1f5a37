/*
 * Turns one league menu entry into the fragment shown on its tab, choosing the class by the
 * entry's numeric type and then attaching the arguments that class reads. Information types get a
 * Channel built from the entry. The three URL types are set up by WebViewUtil and get nothing
 * more. Every other type gets the MenuInfo itself under LeagueFragment.MENU_ITEM.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;

/**
 * 赛事详情
 */
public class LeagueFragmentFactory {
    /**
     * Menu type codes matched against MenuInfo.type. CHAT, SCORE, COMPETE, CHART, CHAT_V2 and
     * SCORE_V2 have no case of their own and fall to the default.
     */
    public static final int WEB_VIEW = 1;
    public static final int INFO_DETAIL = 2;
    public static final int INFO = 3;
    public static final int INFO_VIDEO = 6;
    public static final int CHAT = 4;
    public static final int CHAT_ROOM = 9;
    public static final int SCORE_NAV = 5;
    public static final int SCORE = 7;
    public static final int OPEN_URL_WITH_SIG = 10;
    public static final int OPEN_URL_WITH_ROLE = 11;
    public static final int COMPETE = 8;
    public static final int OPEN_URL = 12;
    public static final int CHART = 13;
    public static final int CHAT_V2 = 14;
    public static final int SCORE_V2 = 15;
    public static final int LIVE_ZHIBO_CHAT_ROOM = 16;
    public static final int LIVE_ZHIBO_DYNAMICINFO_ROOM = 17;
    public static final int LIVE_ZHIBO_SENSITIVE = 18;

    /**
     * The three URL types receive their bundle from WebViewUtil.addWebPageBundle in
     * createFragment, and this check keeps the MENU_ITEM bundle from also being set on them.
     */
    private boolean shouldSetArguments(int type) {
        return type != OPEN_URL_WITH_SIG && type != OPEN_URL && type != OPEN_URL_WITH_ROLE;
    }

    /**
     * Never returns null, because any unlisted type, including the live types, gets a
     * LeagueEmptyFragment.
     */
    public BaseFragment createFragment(MenuInfo menuInfo) {
        BaseFragment fragment = null;
        switch (menuInfo.type) {
            case INFO_DETAIL:
                fragment = new LeagueWebViewFragment();
                break;
            case INFO:
                fragment = new InformationFragment();
                break;
            case CHAT_ROOM:
                fragment = new LeagueEmptyFragment();
                break;
            case SCORE_NAV:
                fragment = new LeagueEmptyFragment();
                break;
            case INFO_VIDEO:
                fragment = new InformationFragment();
                break;
            case WEB_VIEW:
                fragment = new LeagueWebViewFragment();
                break;
            case OPEN_URL_WITH_SIG:
            case OPEN_URL_WITH_ROLE: {
                WebViewFragment webViewFrament = new WebViewFragment();
                WebViewUtil.addWebPageBundle(20004, menuInfo.name, 3, menuInfo.info, webViewFrament);
                // Marks the web page as a tab hosted inside a view pager.
                webViewFrament.isTabInViewPager(true);
                fragment = webViewFrament;
            }
            break;
            case OPEN_URL: {
                WebViewFragment webViewFrament = new WebViewFragment();
                WebViewUtil.addWebPageBundle(20004, menuInfo.name, 1, menuInfo.info, webViewFrament);
                webViewFrament.isTabInViewPager(true);
                fragment = webViewFrament;
            }
            break;
            case LIVE_ZHIBO_CHAT_ROOM:
            case LIVE_ZHIBO_DYNAMICINFO_ROOM:
            case LIVE_ZHIBO_SENSITIVE:
                fragment = new LeagueEmptyFragment();
                break;
            default:
                fragment = new LeagueEmptyFragment();
                break;
        }

        // Type 3 builds a "text" channel and type 6 a "video" one. The channel id is read from
        // menuInfo.info with DataUtil.optLong, and the name is the menu name.
        if(menuInfo.type == INFO || menuInfo.type == INFO_VIDEO) {
            Channel channel = new Channel();
            channel.type = menuInfo.type == INFO ? "text" : "video";
            channel.cache = true;
            channel.channelId = DataUtil.optLong(menuInfo.info);
            channel.channelName = menuInfo.name;

            Bundle args = new Bundle();
            args.putInt("modId", 0);
            args.putInt("eventId", 0);
            args.putSerializable("channel", channel);
            fragment.setArguments(args);
        } else if (shouldSetArguments(menuInfo.type)) {
            Bundle args = new Bundle();
            args.putSerializable(LeagueFragment.MENU_ITEM, menuInfo);
            fragment.setArguments(args);
        }

        return fragment;
    }
}
