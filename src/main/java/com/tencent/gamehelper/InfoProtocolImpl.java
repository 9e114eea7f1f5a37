/*
 * Exposes main-screen pieces to other modules through PGProtocol.IInfoProtocol. These are the
 * static replace-fragment flag on MainActivity, the layout ids of its content containers, URL
 * parameter building, the argument bundle for an info fragment, and scheme handling for launches
 * from a browser. init registers InfoFragment with FragmentFactory under id 10002.
 */
package com.tencent.gamehelper;

import android.os.Bundle;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.information.InfoFragment;
import com.tencent.gamehelper.ui.information.InformationListViewModel;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.HashMap;

public class InfoProtocolImpl implements PGProtocol.IInfoProtocol {
    @Override
    public boolean needReplaceFragment() {
        // Reads and writes one static field on MainActivity, so the flag is shared by every caller
        // in the process until it is set again.
        return MainActivity.sNeedReplaceFragment;
    }

    @Override
    public void setReplaceFragment(boolean needReplaceFragment) {
        MainActivity.sNeedReplaceFragment = needReplaceFragment;
    }

    @Override
    public void resetInfoPreLoadCoverCount() {
        // Reloads the count from config on each call and falls back to 0 when
        // INFO_PRE_LOAD_COVER_NUM is absent.
        InformationListViewModel.infoPreLoadCoverCount = ConfigManager.getInstance().getIntConfig("INFO_PRE_LOAD_COVER_NUM", 0);
    }

    @Override
    public int getMainActivityContentFrameId() {
        return R.id.content_frame;
    }

    @Override
    public int getMainActivityContentId() {
        return R.id.content;
    }

    @Override
    public String addMobileGameParamToUrl(String url, String ssoKey, String ssoValue, String ssoValueType, Role role, boolean needParam, boolean removePlatform) {
        // Forwards to WebViewUtil with a new empty HashMap as the final argument, which callers of
        // this protocol method cannot supply.
        return WebViewUtil.addMobileGameParamToUrl(url, ssoKey, ssoValue, ssoValueType, role, needParam, removePlatform, new HashMap<>());
    }

    @Override
    public Bundle getInfoFragmentInstanceBundle(HomePageFunction function) {
        // Copies the function's ids and name into the keys EVENT_ID, MOD_ID, BUTTON_ID and TITLE;
        // function must be non-null.
        Bundle bundle = new Bundle();
        bundle.putInt("EVENT_ID", function.eventId);
        bundle.putInt("MOD_ID", function.modId);
        bundle.putInt("BUTTON_ID", function.buttonId);
        bundle.putString("TITLE", function.name);
        return bundle;
    }

    @Override
    public void init() {
        FragmentFactory.getInstance().addFragmentMap(10002, InfoFragment.class);
    }

    @Override
    public void handleStartAppFromBrowser(BaseActivity activity) {
        SchemeHandler.handleStartAppFromBrowser(activity);
    }
}
