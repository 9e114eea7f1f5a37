/*
 * Hosts a SessionFragment showing one session folder. The activity reads the session type from its
 * launching Intent and hands it to the fragment through its arguments. For folder types 4 to 7 it
 * also sets a matching window title.
 */
package com.tencent.gamehelper.ui.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

/**
 * 会话列表分类（陌生人、战队等）
 */
public class SessionFolderActivity extends BaseActivity {

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout2.fragment_main_content);
        Intent intent = getIntent();
        // A missing extra falls back to TYPE_GAME (0), which skips the title block below.
        int sessionType = intent.getIntExtra(SessionConstants.SESSION_TYPE, SessionConstants.TYPE_GAME);
        SessionFragment sessionFragment = new SessionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SessionConstants.SESSION_TYPE, sessionType);
        sessionFragment.setArguments(bundle);
        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.fragment_container, sessionFragment).commitAllowingStateLoss();
        }

        // Types 1 to 3 and 8 reach the switch but match no case. For example, TYPE_APP (1) leaves
        // title empty, so the current title stays unchanged.
        if (sessionType > 0) {
            String title = "";
            switch (sessionType) {
                case SessionConstants.TYPE_FOLDER_STRANGER:
                    title = getString(AppResources.StringIds.setting_stranger_folder);
                    break;
                case SessionConstants.TYPE_FOLDER_LIVE:
                    title = getString(AppResources.StringIds.setting_live_folder);
                    break;
                case SessionConstants.TYPE_FOLDER_BATTLE:
                    title = getString(AppResources.StringIds.setting_battle_folder);
                    break;
                case SessionConstants.TYPE_FOLDER_SELF_GROUP:
                    title = getString(AppResources.StringIds.setting_self_group_folder);
                    break;
            }
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }
}
