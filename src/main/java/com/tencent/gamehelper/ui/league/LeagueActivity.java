package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

/**
 * Hosts one LeagueFragment. The fragment reads "league_item" and "button_id" from this
 * activity's intent; "league_title", when present, becomes the window title.
 */
public class LeagueActivity extends BaseActivity {

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_content);

        String title = getIntent() != null ? getIntent().getStringExtra("league_title") : null;
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // After a restore the fragment manager re-adds the saved fragment itself.
        if (savedInstanceState == null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            LeagueFragment fragment = new LeagueFragment();
            getSupportFragmentManager().beginTransaction().add(AppResources.Id.content_frame, fragment).commitAllowingStateLoss();
        }
    }
}
