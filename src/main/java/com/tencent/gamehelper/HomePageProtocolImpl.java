/*
 * Opens a user's page from a CommonHeaderItem and supplies the Bundle flag that marks entry from
 * the bottom. init registers MinePageFragment with FragmentFactory under id 10015.
 */
package com.tencent.gamehelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.g4p.minepage.MinePageFragment;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;

public class HomePageProtocolImpl implements PGProtocol.IHomePageProtocol {
    @Override
    public void startHomePage(Context context, CommonHeaderItem headerItem) {
        // Items with vest equal to 1, or with a userId of 0, open the role attribute page using
        // the role fields; all other items open the user home page by userId.
        if (headerItem.vest == 1 || headerItem.userId == 0) {
            HomePageActivity.startRoleAttrActivity(context, headerItem.roleId, headerItem.roleName, headerItem.avatar, headerItem.newOriginalRoleId);
        } else {
            Intent intent = null;
            // An explicit Intent is built only to carry chatPendingBundle; otherwise null is
            // passed on to startHomePageActivity.
            if (headerItem.chatPendingBundle != null) {
                intent = new Intent(context, HomePageActivity.class);
                intent.putExtra("chatPendingBundle", headerItem.chatPendingBundle);
            }
            HomePageActivity.startHomePageActivity(context, intent, headerItem.userId, headerItem.roleId, headerItem.toTab);
        }
    }

    @Override
    public Bundle getHomePageEnterFromBottomBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_enter_from_bottom", true);
        return bundle;
    }

    @Override
    public void init() {
        FragmentFactory.getInstance().addFragmentMap(10015, MinePageFragment.class);
    }
}
