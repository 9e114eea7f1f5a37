/*
 * Hosts a FanRankingFragment under a fixed title and passes it the GROUP_ID intent extra, 0 if
 * absent, as its argument.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

public class FanRankingActivity extends BaseActivity {

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.fragment_main_content);
        setTitle("粉丝贡献");
        // After recreation the fragment manager restores the fragment added earlier, so returning
        // here avoids adding a second copy.
        if (savedInstanceState != null) return;
        long groupId = getIntent().getLongExtra("GROUP_ID", 0);

        FanRankingFragment fragment = new FanRankingFragment();
        Bundle args = new Bundle();
        args.putLong("GROUP_ID", groupId);
        fragment.setArguments(args);

        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of it being lost on restore.
        getSupportFragmentManager().beginTransaction().add(AppResources.IdRes.fragment_container, fragment).commitAllowingStateLoss();
    }
}
