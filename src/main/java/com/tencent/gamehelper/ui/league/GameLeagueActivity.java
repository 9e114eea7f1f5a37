/*
 * Hosts the league list screen. On first creation it hides the action bar, if there is one, and
 * adds a new league list fragment to the content frame. On recreation the fragment manager
 * restores the existing fragment instead.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

public class GameLeagueActivity extends BaseActivity {
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_content);

        if (savedInstanceState == null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            GameLeagueFragment fragment = new GameLeagueFragment();
            getSupportFragmentManager().beginTransaction().add(AppResources.Id.content_frame, fragment).commitAllowingStateLoss();
        }
    }
}
