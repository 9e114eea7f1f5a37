/*
 * Shows the anchor's settings web page inside a child WebViewFragment. The page is built from the
 * anchor's mUid, taken either from the fragment arguments in onViewCreated or from the anchor-info
 * event, which is registered with EventCenter for the view's lifetime. showSettingPage adds the
 * web fragment at most once, so whichever source arrives first decides the page.
 */
package com.tencent.g4p.normallive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.normallive.model.AnchorInfoInfoData;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.Locale;

public class NormalLiveSettingPlanFragment extends PGBaseFragment implements IEventHandler {
    /**
     * Non-null once the page has been added; showSettingPage uses it as its guard.
     */
    private WebViewFragment webFragment;

    public static NormalLiveSettingPlanFragment newInstance() {
        return new NormalLiveSettingPlanFragment();
    }


    @SuppressLint("DefaultLocale")
    private static String buildSettingUrl(long mLiveUserId) {
        long currentUser = AccountMgr.getInstance().getMyselfUserId();
        //非本人访问时为访客
        int isGuest = mLiveUserId == currentUser ? 0 : 1;
        String url = String.format(Locale.US,
                "https://camp.example/camp/setting/live?isGuest=%d&currentUserId=%d",
                isGuest, mLiveUserId);
        return ServerConfig.getH5RealUrl(url);
    }

    /**
     * The int uid is widened to long for the URL. commitAllowingStateLoss lets the add go through
     * even after the state has been saved.
     */
    private void showSettingPage(int uid) {
        if (this.webFragment != null){
            return;
        }
        String url = buildSettingUrl(uid);
        webFragment = new WebViewFragment();
        webFragment.isTabInViewPager(true);
        WebViewUtil.addWebPageBundle(20004, "", 1, url, webFragment);
        getChildFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, webFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void eventProc(EventId eventId, Object eventData) {
        switch (eventId) {
            case ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS:{
                if (!(eventData instanceof Bundle)) {
                    return;
                }
                AnchorInfoInfoData anchorInfo;
                Bundle bundle = new Bundle((Bundle) eventData);
                anchorInfo = (AnchorInfoInfoData) bundle.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);
                // The uid falls back to 0 when the bundle has no anchor info; the fragment
                // transaction is posted to the UI thread.
                ThreadPool.runUITask(() ->
                    showSettingPage(anchorInfo == null ? 0 : anchorInfo.mUid)
                );
                break;
            }
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventCenter.getInstance().regEventProc(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        // Built after the event, the page has the anchor info in its arguments.
        Bundle args = getArguments();
        // The instanceof check also rejects a missing value.
        if (args != null && args.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY) instanceof AnchorInfoInfoData) {
            showSettingPage(((AnchorInfoInfoData) args.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY)).mUid);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregEventProc(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
    }
}
