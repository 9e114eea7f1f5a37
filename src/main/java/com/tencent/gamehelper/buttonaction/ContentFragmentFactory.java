/*
 * Builds the content fragment for a tab from its numeric type, for the current game. Types 1000 to
 * 1003 give an embedded WebViewFragment over params.url, 1004 and 1005 give an InformationFragment
 * over a text or video channel, and any other type gives an EmptyFragment.
 */
package com.tencent.gamehelper.buttonaction;

import android.os.Bundle;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebShareHelper;

public class ContentFragmentFactory {

    /**
     * Plain holder filled by the caller. url is read only by the web types and channelId only by
     * the channel types, while channelName feeds both.
     */
    public static class FragmentParams {
        public int type;
        public String url;
        public long channelId;
        public String channelName;
    }

    public static BaseContentFragment createFragment(FragmentParams params) {
        // Read once per call, but only the web branches pass it on, into the share arguments.
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        BaseContentFragment fragment;
        switch (params.type) {
            case 1000:
            case 1003: {
                fragment = new WebViewFragment();
                // Types 1000 and 1003 pass 1 as the third argument, while 1001 and 1002 below pass
                // 3; the two pairs differ only in that value.
                WebShareHelper.createArguments(gameId, params.channelName, 1, params.url, fragment);
                ((WebViewFragment)fragment).setEmbedded(true);
                break;
            }

            case 1001:
            case 1002: {
                fragment = new WebViewFragment();
                WebShareHelper.createArguments(gameId, params.channelName, 3, params.url, fragment);
                ((WebViewFragment)fragment).setEmbedded(true);
                break;
            }

            case 1004: {
                fragment = new InformationFragment();
                Channel channel = new Channel();
                // Types 1004 and 1005 build identical arguments except the channel type string,
                // text here and video below; the channel is stored serialized under key channel,
                // with modId and eventId set to 0.
                channel.type = "text";
                channel.cache = true;
                channel.channelId = params.channelId;
                channel.channelName = params.channelName;
                Bundle arg = new Bundle();
                arg.putInt("modId", 0);
                arg.putInt("eventId", 0);
                arg.putSerializable("channel", channel);
                fragment.setArguments(arg);
                break;
            }

            case 1005: {
                fragment = new InformationFragment();
                Channel channel = new Channel();
                channel.type = "video";
                channel.cache = true;
                channel.channelId = params.channelId;
                channel.channelName = params.channelName;
                Bundle arg = new Bundle();
                arg.putInt("modId", 0);
                arg.putInt("eventId", 0);
                arg.putSerializable("channel", channel);
                fragment.setArguments(arg);
                break;
            }

            // Every branch assigns a new fragment, so callers never receive null.
            default: {
                fragment = new EmptyFragment();
                break;
            }
        }
        return fragment;
    }
}
