/*
 * Hosts one ContestCircleFragment in the contest_circle_container view and hides the base
 * activity's internal action bar. If the fragment manager has already put a ContestCircleFragment
 * there, that instance is reused instead of adding a new one.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.contest.widget.ContestCircleFragment;

public class ContestCircleActivity extends BaseActivity{
    private FrameLayout mContainer = null;
    private ContestCircleFragment mFragment = null;

    private void init() {
        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // the container. Reusing it here avoids stacking a second copy on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.contest_circle_container) instanceof ContestCircleFragment) {
            mFragment = (ContestCircleFragment) getSupportFragmentManager().findFragmentById(R.id.contest_circle_container);
            return;
        }
        mFragment = new ContestCircleFragment();
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved. The cost is that this transaction is not recorded in that saved state.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.contest_circle_container, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_circle_main);
        mContainer = findViewById(R.id.contest_circle_container);
        init();

        hideInternalActionBar();
    }
}
