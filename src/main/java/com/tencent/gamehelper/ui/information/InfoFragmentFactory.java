/*
 * Creates the fragment for an information channel, picking the class from the channel's type, name
 * and sub-channels. getInstance hands out one shared factory built lazily. createFragment tests
 * web view and live types, then several channel names, then sub-channels, while createInfoFragment
 * applies only the type and sub-channel tests.
 */
package com.tencent.gamehelper.ui.information;

import android.text.TextUtils;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.GlobalFragmentFactory;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.ContestFragment;
import com.tencent.gamehelper.ui.official.OfficialListFragment;
import com.tencent.gamehelper.ui.screen.view.ScreenFragment;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.tlog.b;

import org.json.JSONObject;

public class InfoFragmentFactory {

    private volatile static InfoFragmentFactory instance;

    private InfoFragmentFactory() {

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one is created.
     */
    public static InfoFragmentFactory getInstance() {
        if (instance == null) {
            synchronized (InfoFragmentFactory.class) {
                if (instance == null) {
                    instance = new InfoFragmentFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in order and the first match wins, so a web view type returns a WebViewFragment
     * even when its name would match a later test.
     */
    public BaseFragment createFragment(Channel bean) {
        b.a("InfoFragmentFactory", "bean = " + bean);
        if (Channel.isWebView(bean.type)) {
            return new WebViewFragment();
        }

        if (Channel.isLive2(bean.type)) {
            return ScreenFragment.newInstance();
        }

        if (TextUtils.equals(bean.channelName, ContextHolder.getApplicationContext().getString(R.string.info_official_page_title))) {
            return new OfficialListFragment();
        }

        if (bean.channelName.contains("绿洲")) {
            return GlobalFragmentFactory.getFragment("OasisHomeFragment");
        }

        if (bean.channelName.equals("赛事")) {
            ContestFragment fragment = new ContestFragment();
            fragment.hideTitleBar();

            String param = bean.param;
            // If param fails to parse, the exception is printed and the fragment is still
            // returned, but without background, channel id or type, since those setters follow the
            // parse.
            try {
                JSONObject jo = new JSONObject(param);
                fragment.setBkgUrl(jo.optString("bg"));
                fragment.setChannelId(bean.channelId);
                fragment.setChannelType(bean.type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return fragment;
        }

        // A channel with sub-channels gets a SubInfoFragment; otherwise a list, where only the
        // channel named "推荐" gets true as its first argument and its own page id.
        if (bean.subChannels != null && bean.subChannels.size() > 0) {
            return new SubInfoFragment();
        } else {
            if (bean.channelName.equals("推荐")) {
                return InformationListFragment.newInstance(true, DataReportManager.getPageIdText(110002L));
            }

            return InformationListFragment.newInstance(false, DataReportManager.getPageIdText(0L));
        }
    }


    /**
     * Same type and sub-channel rules without the name-based cases; a channel without sub-channels
     * gets a list built with two false flags and its own page id.
     */
    public BaseFragment createInfoFragment(Channel bean) {
        b.a("InfoFragmentFactory", "bean = " + bean);
        if (Channel.isWebView(bean.type)) {
            return new WebViewFragment();
        }

        if (Channel.isLive2(bean.type)) {
            return ScreenFragment.newInstance();
        }

        if (bean.subChannels != null && bean.subChannels.size() > 0) {
            return new SubInfoFragment();
        } else {
            return InformationListFragment.newInstance(false, false, DataReportManager.getPageIdText(101013L));
        }
    }
}
